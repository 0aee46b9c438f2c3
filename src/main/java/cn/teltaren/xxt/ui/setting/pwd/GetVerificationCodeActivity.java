/*
 * First step of the password change flow: the user enters a phone number, which is checked with
 * StringUtil.isPhoneNumber and sent as command 10002 through AccountApi to request a verification
 * code. When the reply reports state 1, the screen opens AlterPwdActivity with the number in the
 * telNo extra; in both outcomes it then finishes, so going back from the next screen does not
 * return here.
 */
package cn.teltaren.xxt.ui.setting.pwd;

import android.content.Intent;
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
import cn.teltaren.ssp.util.StringUtil;

import java.util.HashMap;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

public class GetVerificationCodeActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{
	private ImageView backButton;
	private EditText phoneEdit;
	private Button nextButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_verifiction_code_activity);
		backButton = (ImageView) findViewById(R.id.btn_back);
		nextButton = (Button) findViewById(R.id.next_btn);
		phoneEdit = (EditText) findViewById(R.id.et_tel);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.btn_back){
			finish();
		}else if(id==R.id.next_btn){
			String phone = phoneEdit.getText().toString().trim();
			// An invalid number only shows a toast; no progress dialog opens and no request is
			// sent.
			if(StringUtil.isPhoneNumber(phone)){
				
				DialogUtil.showProgressDialog(this, "正在发送..");
				DialogUtil.setDialogCancelable(true);
				HashMap<String,Object> params = new HashMap<String,Object>();
				params.put("phoneNumber", phone);
				params.put("cmd", "10002");
				AccountApi.getInstance().sendWithCommonParams(this, params, this);
			}else{
				Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// The reply is matched by the cmd string sent in onClick; only state 1 means the code was sent.
		if(cmd.equals("10002") && errorCode == 0 && json.optInt("state") == 1){
			Toast.makeText(this, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
			Intent in = new Intent(this,AlterPwdActivity.class);
			// The number is read again from the field at reply time, so it is whatever the field
			// holds then, which is the sent number unless it was edited while the request was
			// pending.
			in.putExtra("telNo", phoneEdit.getText().toString().trim());
			startActivity(in);
		}else{
			Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
