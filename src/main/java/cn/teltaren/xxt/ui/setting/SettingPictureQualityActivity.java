/*
 * Lets the user choose normal or high-definition picture quality, separately for upload and
 * download. Both choices are kept in the "picquatity.xml" shared preferences under uploadmode and
 * downloadmode. bindViews reads the saved values, with a default of 1, into the fields and shows
 * the arrow beside each chosen row. Each row click goes through setUploadMode or setDownloadMode,
 * which update the arrows and the field and then write both values back together.
 */
package cn.teltaren.xxt.ui.setting;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * 图片质量设置 
 */
public class SettingPictureQualityActivity extends XXTBaseActivity  implements View.OnClickListener
{
	private TextView titleView;
	private ImageView backButton;
	private Bundle extras;
	//上传的属性选择
	private LinearLayout uploadHdLayout;
	private LinearLayout uploadNormalLayout;
	//下载的属性选择
	private LinearLayout downloadHdLayout;
	private LinearLayout downloadNormalLayout;
	
	private ImageView uploadHdArrow;
	private ImageView uploadNormalArrow;
	private ImageView downloadHdArrow;
	private ImageView downloadNormalArrow;
	private SharedPreferences preferences=null;
	//上传图片方式 1，普通分辨率，2 高清分辨率
	private int uploadMode=1;
	/**
	 * 下载图片方式 1，普通分辨率，2 高清分辨率
	 */
	private int downloadMode = 1;
	private Handler handler = new PictureQualityHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_picture_quality_activity);
		// Preferences are opened before bindViews, which reads them.
		preferences=getSharedPreferences("picquatity.xml", MODE_PRIVATE);
		loadExtras();
		bindViews();
	}
	private void loadExtras()
	{
		extras = this.getIntent().getExtras();
	}
	private void bindViews()
	{
		titleView = (TextView) this.findViewById(R.id.title);
		backButton = (ImageView) this.findViewById(R.id.btn_back);
		//上传属性选择
		 uploadHdLayout=(LinearLayout) this.findViewById(R.id.upload_hd_layout);
		 uploadNormalLayout=(LinearLayout) this.findViewById(R.id.upload_normal_layout);
		 //下载属性选择
		 downloadHdLayout=(LinearLayout) this.findViewById(R.id.download_hd_layout);
		 downloadNormalLayout=(LinearLayout) this.findViewById(R.id.download_normal_layout);
		//箭头图片
		 uploadHdArrow=(ImageView) this.findViewById(R.id.upload_hd_arrow);
		 uploadNormalArrow=(ImageView) this.findViewById(R.id.upload_normal_arrow);
		 downloadHdArrow=(ImageView) this.findViewById(R.id.download_hd_arrow);
		 downloadNormalArrow=(ImageView) this.findViewById(R.id.download_normal_arrow);
		
		backButton.setOnClickListener(this);
		uploadHdLayout.setOnClickListener(this);
		uploadNormalLayout.setOnClickListener(this);
		downloadHdLayout.setOnClickListener(this);
		downloadNormalLayout.setOnClickListener(this);
		// Any stored value other than 1 is shown as high definition, matching the setters, which
		// treat every type but 1 as 2.
		int uploadValue=preferences.getInt("uploadmode", 1);
		int downloadValue=preferences.getInt("downloadmode", 1);
		uploadMode=uploadValue;
		downloadMode=downloadValue;
		if(uploadValue==1){
			uploadNormalArrow.setVisibility(View.VISIBLE);
			uploadHdArrow.setVisibility(View.GONE);
		}else{
			uploadNormalArrow.setVisibility(View.GONE);
			uploadHdArrow.setVisibility(View.VISIBLE);
		}
		if(downloadValue == 1){
			downloadNormalArrow.setVisibility(View.VISIBLE);
			downloadHdArrow.setVisibility(View.GONE);
		}else{
			downloadNormalArrow.setVisibility(View.GONE);
			downloadHdArrow.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v)
	{
		int id=v.getId();
		if (id == R.id.btn_back){
			// Back runs the normal back handling and then plays the slide-right transition.
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		else if (id ==R.id.upload_normal_layout){//普通上传方式
			setUploadMode(1);
		}
		else if (id == R.id.upload_hd_layout){//高清上传方式
			setUploadMode(2);
		}
		else if (id == R.id.download_hd_layout){//高清下载方式
			setDownloadMode(2);
		}
		else if (id == R.id.download_normal_layout){//普通下载方式
			setDownloadMode(1);
		}
	}
	/**
	 * Type 1 selects normal; any other value selects high definition and stores 2 in uploadMode.
	 * The same rule applies to setDownloadMode.
	 */
	private void setUploadMode(int type){
		if(type==1){
			 uploadNormalArrow.setVisibility(View.VISIBLE);
			 uploadHdArrow.setVisibility(View.GONE);
			 uploadMode=1;
		}else{
			 uploadNormalArrow.setVisibility(View.GONE);
			 uploadHdArrow.setVisibility(View.VISIBLE);
			 uploadMode=2;
		}
		savePreferences();
	}
	private void setDownloadMode(int type){
		if(type==1){
			downloadNormalArrow.setVisibility(View.VISIBLE);
			downloadHdArrow.setVisibility(View.GONE);
			downloadMode=1;
		}else{
			downloadNormalArrow.setVisibility(View.GONE);
			downloadHdArrow.setVisibility(View.VISIBLE);
			downloadMode=2;
		}
		savePreferences();
	}

	/**
	 * Both modes are written on every change, so the saved pair matches the fields; commit writes
	 * synchronously and returns whether it succeeded, which is not checked here.
	 */
	public void savePreferences(){
		SharedPreferences.Editor editor= preferences.edit();
		editor.putInt("uploadmode",uploadMode);
		editor.putInt("downloadmode", downloadMode);
		editor.commit();
	}
}
