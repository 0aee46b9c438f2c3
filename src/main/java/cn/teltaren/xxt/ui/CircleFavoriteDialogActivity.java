/*
 * Dialog screen for picking a favorite category from a radio group whose changes go to
 * CircleFavoriteCheckListener. Save returns RESULT_OK with the current tagId in the "tagId" extra,
 * and cancel closes without a result. The id, title, content and type extras are copied into
 * fields on creation. Server replies arrive in onGetResult, where only command 50006 shows the
 * server message and closes the dialog.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleFavoriteDialogActivity extends  XXTBaseActivity implements View.OnClickListener, IApiCallBack{
	
	private RadioGroup favoriteGroup;
	
	private Button saveButton;
	
	private Button cancelButton;
	
	RadioButton jiaoyuxinde;
	
	RadioButton chengzhanglichengbei;
	
	RadioButton nanwangsunjian;
	
	RadioButton xuexiguiji;
	
	/**
	 * Starts at 1, so saving without a change returns tag 1.
	 */
	int tagId = 1;
	
	String id ="";
	
	String title = "";
	
	String content = "";
	
	/**
	 * Stays -1 unless the intent carries a non-zero "type"; an explicit 0 cannot be told apart
	 * from a missing extra.
	 */
	int type =-1;

	/**
	 * 选中监听器
	 */
	private RadioGroup.OnCheckedChangeListener checkLisetner = new CircleFavoriteCheckListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_dialog_layout);
		if(getIntent() != null){
			// Each string extra replaces its default "" only when present, so these fields are
			// never null.
			if (getIntent().getStringExtra("id")!=null) {
				id = getIntent().getStringExtra("id");
			}
			if (getIntent().getStringExtra("title")!=null) {
				title = getIntent().getStringExtra("title");
			}
			if (getIntent().getStringExtra("content")!=null) {
				content = getIntent().getStringExtra("content");
			}
			if (getIntent().getIntExtra("type",0)!=0) {
				type = getIntent().getIntExtra("type",0);
			}
		}
		bindViews();
	}

	private void bindViews() {
		favoriteGroup=(RadioGroup) findViewById(R.id.favorite_radiogroup_id);
		jiaoyuxinde= (RadioButton)findViewById(R.id.jiaoyuxinde_id);
		chengzhanglichengbei= (RadioButton)findViewById(R.id.chengzhanglichengbei_id);
		nanwangsunjian= (RadioButton)findViewById(R.id.nanwangsunjian_id);
		xuexiguiji= (RadioButton)findViewById(R.id.xuexiguiji_id);
		
		
		favoriteGroup.setOnCheckedChangeListener(checkLisetner);
		
		saveButton = (Button) findViewById(R.id.favorite_save_btn);
		saveButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.favorite_no_save_btn);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.favorite_save_btn) {
			Intent intent = new Intent();
			intent.putExtra("tagId", tagId);
			setResult(RESULT_OK, intent);
			finish();
		} else if (viewId == R.id.favorite_no_save_btn) {
			// Finishing without setResult gives the caller RESULT_CANCELED and no tagId.
			finish();
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		try {
			//网络请求失败
			if (errorCode==1) {
				return;
			}
			//服务器返回错误
			if(json.getInt("cmd")==-1){
				return;
			}
			//只处理成功的请求
			if (errorCode != 0) {
			}else{
				// Only command 50006 is acted on; if its "msg" is missing, getString throws a
				// JSONException that is caught and printed, and the dialog stays open.
				switch (json.getInt("cmd")) {
				case 50006:
					Toast.makeText(mContext, json.getString("msg"),Toast.LENGTH_LONG).show();
					finish();
					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
