/*
 * Verification-code login screen for the phone number passed in the telNo extra. The send button
 * posts command 10002 through AccountApi with this activity as the callback. onGetResult closes
 * the progress dialog and, on success, marks a code as ready, disables the send button and starts
 * a countdown ticker. The login button requires that flag and a non-blank code, then hands telNo
 * and the code to VerificationLoginActivity and finishes. Pressing back when no role exists
 * installs a default role before finishing.
 */
package cn.teltaren.xxt.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 验证码登录界面
 */
public class FirstLoginActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{
	
    private EditText codeEdit;
	Button nextButton;
	private TextView tipView;
	private Button loginButton;
	private ImageView backButton;
	private Context context;
	int countdownSeconds = 60;
	boolean codeSent = false;
	private BaseApplication baseApp;
	private String telNo;
	/**
	 * Gates the login button; it becomes true once the server answers command 10002 without an
	 * error code, even when the response state is not 1.
	 */
	private boolean codeReady = false;
	Handler handler = new FirstLoginCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frist_login_activity);
		telNo = getIntent().getStringExtra("telNo");
		
		initViews();
		setListeners();
	}

	private void setListeners() {
		nextButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the soft keyboard before the normal touch
		// handling.
		KeyboardUtility.closeKeyboard(FirstLoginActivity.this);
		return super.onTouchEvent(event);
	}

	private void initViews() {
		context=this;
		codeEdit = (EditText) findViewById(R.id.et_verifiction_code);
		nextButton = (Button) findViewById(R.id.next_btn);
		loginButton = (Button) findViewById(R.id.login_next_btn);
		backButton = (ImageView) findViewById(R.id.btn_back);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();	
		if (id == R.id.next_btn) {
			DialogUtil.showProgressDialog(this,"正在发送..");		
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("phoneNumber", telNo);
			params.put("cmd", "10002");
			// The response arrives in onGetResult, which closes the progress dialog opened above.
			AccountApi.getInstance().sendWithCommonParams(this, params, this);
		}else if(id == R.id.login_next_btn){//去登录
			if(codeReady){
				// Trims the input, so a code made only of spaces counts as empty.
				if("".equals(codeEdit.getText().toString().trim())){
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent mIntent=new Intent(this, VerificationLoginActivity.class);
				mIntent.putExtra("telNo", telNo);
				mIntent.putExtra("code", codeEdit.getText().toString().trim());
				startActivity(mIntent);
				finish();
			}else{
				Toast.makeText(this,"请先获取验证码", Toast.LENGTH_SHORT).show();
			}			
		}else if(id == R.id.btn_back){
			finish();
		}
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		DialogUtil.closeProgressDialog();
		// errorCode 0 means the request got an answer; any other value shows a network-error
		// toast.
		if (errorCode == 0) {
			// Only command 10002 is handled; results for other commands are dropped after the
			// dialog closes.
			if (cmd.equals("10002")) {
				codeSent  = true;
				codeReady  = true;
				BaseResponse response = FastJsonUtil.parseObject(json.toString(), BaseResponse.class);
				// State 1 is success: it shows a fixed notice and the server message, posts the
				// ticker with no delay on a new Handler, and disables the send button so no
				// further code can be requested from it.
				if(response!=null&&response.getState()==1){
					UIUtil.showToast(this, "已经发送成功，请注意查收短信...");
					UIUtil.showToast(this, response.getMsg());
					Handler handler=new Handler();
					handler.postDelayed(new FirstLoginCountdownTicker(this,handler), 0);
					nextButton.setEnabled(false);
					nextButton.setBackgroundResource(R.drawable.enble_color_public_btn);
				}else if(response!=null){
					UIUtil.showToast(this, response.getMsg());
				}else{
					UIUtil.showToast(this, "程序出现问题");
				}
				
			}
		}else{
			Toast.makeText(this,"网络连接出错，请检查网络...",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Refreshes the inherited role from the application before checking it.
		role=BaseApplication.getCurrentRole();
		if(role==null){
			// With no signed-in role, a role with user id 112 and user type 2 is installed;
			// SearchClassActivity treats id 112 like no role and sends the user to login.
			Role role2=new Role();
			role2.setUserId(112);
			role2.setUserType(2);
			BaseApplication baseApplication=(BaseApplication) this.getApplication();
			BaseApplication.setCurrentRole(role2);
		}
		finish();
	}

}
