/*
 * Shows the password-change layout with a back button: onCreate inflates it, initViews looks up
 * the button, and bindClickListeners routes its tap to onClick, which closes the screen.
 */
package cn.teltaren.xxt.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

/**
 * 修改密码
 * 
 */
public class SettingAlterPwdActivity extends XXTBaseActivity implements View.OnClickListener{
	
	private ImageView backButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_alter_pwd_activity);
		initViews();
		bindClickListeners();
	}

	private void bindClickListeners(){
		backButton.setOnClickListener(this);
	}
	
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.btn_back);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// Any other view id is ignored.
		if(id==R.id.btn_back){
			finish();
		}
	}
}
