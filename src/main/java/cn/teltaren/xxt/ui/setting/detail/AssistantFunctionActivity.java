/*
 * Menu of assistant functions that wires three views to one click handler: back finishes the
 * activity, the picture entry opens the picture quality settings screen, and the password entry
 * does nothing. onCreate must set the content view before findViews looks the views up, and
 * findViews must run before setListeners, which uses them.
 */
package cn.teltaren.xxt.ui.setting.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.setting.SettingPictureQualityActivity;

import cn.teltaren.xxt.R;

public class AssistantFunctionActivity extends XXTBaseActivity implements View.OnClickListener{
	
	private ImageView backButton;
	private LinearLayout pwdLayout,picLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assistant_function_activity);
		findViews();
		setListeners();
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		pwdLayout.setOnClickListener(this);
		picLayout.setOnClickListener(this);
	}

	private void findViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		pwdLayout = (LinearLayout)  findViewById(R.id.ll_setting_pwd);
		picLayout = (LinearLayout)  findViewById(R.id.ll_pic);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.btn_back){
			finish();
		}else if(id==R.id.ll_setting_pwd){
			// the password entry has no action
		}else if(id==R.id.ll_pic){
			// The settings screen is started on top, so this menu stays on the back stack behind
			// it.
			startActivity(new Intent(this, SettingPictureQualityActivity.class));
		}
	}
}
