/*
 * Password change screen reached with the phone number in the telNo intent extra. On submit it
 * checks that the new password is non-empty and matches its repeat, then sends command 10004 with
 * the phone number, an empty old password, the new password and the verification code through
 * AccountApi, with this activity as the callback. onGetResult closes the progress dialog, shows a
 * success or failure toast and finishes the screen in both cases.
 */
package cn.teltaren.xxt.ui.setting.pwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.HashMap;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

public class AlterPwdActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{

	private ImageView backButton;
	private Button submitButton;
	private EditText codeEdit,pwdEdit,repeatPwdEdit;
	private String telNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_alter_pwd_activity);
		// getStringExtra gives null when the extra is absent, and the value is sent as it is.
		telNo = getIntent().getStringExtra("telNo");
		findViews();
		setListeners();
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	} 

	private void findViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		codeEdit = (EditText) findViewById(R.id.et_code);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		repeatPwdEdit = (EditText) findViewById(R.id.et_repeat_pwd);
		submitButton = (Button) findViewById(R.id.btn_qd);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.btn_back){
			finish();
		}else if(id==R.id.btn_qd){
			String newPwd = pwdEdit.getText().toString().trim();
			// Both fields are trimmed before comparing, so "abc " and "abc" count as equal; an
			// empty new password is rejected before any request is made.
			if(newPwd.length()==0 || !newPwd.equals(repeatPwdEdit.getText().toString().trim())){
				Toast.makeText(this, "请输入新密码并确认两次输入一致", Toast.LENGTH_SHORT).show();
				return;
			}
			  
			DialogUtil.showProgressDialog(this, "正在发送验证码...");
			DialogUtil.setDialogCancelable(true);
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("phoneNumber", telNo);
			params.put("cmd", "10004");
			params.put("oldPassword", "");
			// Read from the field again instead of reusing newPwd; both are the same trimmed text.
			params.put("newPassword", pwdEdit.getText().toString().trim());
			params.put("authCode", codeEdit.getText().toString().trim());
			AccountApi.getInstance().sendWithCommonParams(this,params, this);
		}
	}


	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// Success needs the reply's state 1 as well: a network error or another state (e.g. a
		// wrong code) is a failure.
		if(cmd.equals("10004") && errorCode==0 && json!=null && json.optInt("state")==1){
			Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "修改密码失败", Toast.LENGTH_SHORT).show();
		}
		// Finishing after a failure too means a wrong code returns the user to the previous screen
		// rather than letting them retry here.
		finish();
	}

}
