/*
 * Runs the screen where a parent applies to open a paid class service, either with class and
 * service fixed by a serialized "bean" extra or chosen through picker screens. The picker screens
 * report back by local broadcast: the class broadcast sets the class fields, and the package-named
 * business broadcast sets the service code. The SMS-code button sends command 10002; on a state of
 * 1 it starts a countdown task and enables submit. Submit checks the inputs and calls
 * verifyBusinessAuth. onGetResult handles both replies, and the "100012" branch either closes the
 * screen or opens LoginActivity.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.ssp.util.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenBusinessJXActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	private ImageView backButton;
	private EditText phoneEdit, nameEdit,codeEdit;
	private LinearLayout classLayout,businessLayout;
	private TextView classText,businessText,hintText;
	private RelativeLayout codeLayout;
	Button codeButton;
	private Button submitButton;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so broadcasts only reach this screen
	 * while it exists.
	 */
	private MyCenterReceiver centerReceiver;
	private Intent navIntent;
	/**
	 * Class fields start empty and are replaced by the class broadcast or, for classId, by the
	 * role in fillFromBean.
	 */
	private String classId = "";
	private String className = "";
	private String areaAbb = "";
	private String businessCode = "";
	private String businessName = "";
	/**
	 * Starts as a single space and is overwritten by the "content" extra of the class broadcast,
	 * which becomes the visible class label.
	 */
	private String content = " ";
	/**
	 * Non-null only when the launching intent carried a "bean" extra; it decides both the
	 * prefilled mode and where a successful submit leads.
	 */
	private BusinessAllList businessList = null;

	/**
	 * Set to true for any successful 10002 reply with a body, even when the reply's state is not
	 * 1.
	 */
	boolean codeSent = false;
	int countdown = 60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_business_jx_activity);
		// Order matters: the bean is read before fillFromBean uses it, and views are bound before
		// the receiver can write to classText or businessText.
		readBeanFromIntent();
		bindViews();
		registerCenterReceiver();
		fillFromBean();
	}

	private void readBeanFromIntent() {
		businessList = (BusinessAllList)getIntent().getSerializableExtra("bean");
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.open_business_jx_btn_back);
		phoneEdit = (EditText) findViewById(R.id.open_business_jx_phone_edittext);
		nameEdit = (EditText) findViewById(R.id.open_business_jx_name_edittext);
		classLayout = (LinearLayout) findViewById(R.id.open_business_jx_class_layout);
		classText = (TextView)findViewById(R.id.open_business_jx_class);
		businessLayout = (LinearLayout) findViewById(R.id.open_business_jx_business_layout);
		businessText = (TextView)findViewById(R.id.open_business_jx_business);
		codeLayout = (RelativeLayout) findViewById(R.id.open_business_jx_code_layout);
		codeButton = (Button) findViewById(R.id.open_business_jx_code_btn);
		codeEdit = (EditText) findViewById(R.id.open_business_jx_verifiction_code);
		hintText = (TextView)findViewById(R.id.open_business_jx_text_hint);
		submitButton = (Button) findViewById(R.id.open_business_jx_submit);
		
		// `role` comes from the base activity. Level 3 hides the SMS-code row and shows a privacy
		// hint; every other level, including a null role, shows the code row.
		if(role !=null && role.getLevel() == 3){
			hintText.setText("提示：您的所有真实信息只用于班级身份验证，我们会严格保密.");
			hintText.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.GONE);
		}else{
			hintText.setText("提示：我们已经发送了验证码到您的手机,输入短信验证成功开通业务!");
			codeLayout.setVisibility(View.VISIBLE);
		}
		if(role != null && !TextUtils.isEmpty(role.getPhone())){
			// The field is filled from the role's username, but only when the role has a phone.
			// fillFromBean may overwrite it with the phone.
			phoneEdit.setText(role.getUsername());
		
		}
		phoneEdit.setEnabled(false);
		// Submit stays disabled until a 10002 reply has state 1, or until fillFromBean finds a
		// bean.
		submitButton.setEnabled(false);
		backButton.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		businessLayout.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
	}

	/**
	 * Runs after bindViews and overrides its defaults. With a bean present, it fills the fields
	 * from the role and removes the click listeners so class and service can't be changed. It also
	 * enables submit at once.
	 */
	private void fillFromBean() {
		if (null != businessList) {
			if(role != null){
				phoneEdit.setText(role.getPhone());
				nameEdit.setText(role.getStuName());
				classText.setText(role.getSchoolName()+role.getClassName());
				classId = ""+role.getClassId();
			}
			if(null != businessList.getBusinessBean() &&null != businessList.getBusinessBean().getName()){
				// Example: a name of "A" and a price of 10 show "A，资费10元/月". The code is kept as a
				// string because it is sent as such.
				businessText.setText(businessList.getBusinessBean().getName()+"，资费"+businessList.getBusinessBean().getPrice()+"元/月");
				businessCode = String.valueOf(businessList.getBusinessBean().getBusinessCode());
			}
			phoneEdit.setEnabled(false);
			submitButton.setEnabled(true);
			classLayout.setOnClickListener(null);
			businessLayout.setOnClickListener(null);
			((ImageView)findViewById(R.id.open_business_jx_class_arrow)).setVisibility(View.GONE);
			((ImageView)findViewById(R.id.open_business_jx_business_arrow)).setVisibility(View.GONE);
		}
	}

	private void registerCenterReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.teltaren.xxt.class");
		// The second action ends in the package name from the session config, so only broadcasts
		// built with the same suffix match.
		intentFilter.addAction(new StringBuilder()
		.append("cn.teltaren.xxt.class.business.")
		.append(
				UserSession.getInstance().getConfig()
						.getPkName()).toString());
		centerReceiver = new MyCenterReceiver();
		UIUtil.getBroadcastManager(this).registerReceiver(
				centerReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy keeps the receiver from touching views of a
		// finished activity.
		UIUtil.getBroadcastManager(this).unregisterReceiver(centerReceiver);
		super.onDestroy();
	}

	public class MyCenterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The class picker's result. classText shows the supplied "content" rather than the
			// class name.
			if ("cn.teltaren.xxt.class".equals(action)) {
				classId = intent.getStringExtra("classId");
				className = intent.getStringExtra("className");
				areaAbb = intent.getStringExtra("areaAbb");
				content = intent.getStringExtra("content");
				classText.setText(content);
			} else  if (new StringBuilder().append("cn.teltaren.xxt.class.business.")
					.append(
							UserSession.getInstance().getConfig()
									.getPkName()).toString().equals(action)) {
				// Updates only the service code and label; the price text from fillFromBean is
				// replaced by the plain name.
				businessCode = intent.getStringExtra("business");
				businessName = intent.getStringExtra("businessName");
				businessText.setText(businessName);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		int id = v.getId();

		// All three inputs are read on every click, whichever view was tapped, so each branch sees
		// the current text.
		String studentName = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String verficationCode = codeEdit.getText().toString().trim();
		
		
		if (id == R.id.open_business_jx_btn_back) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (id == R.id.open_business_jx_class_layout) {
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(mContext, "手机(用户名)不能为空");
				return ;
			}
			if (TextUtils.isEmpty(studentName)) {
				ToastUtil.showToast(mContext, "孩子姓名不能为空");
				return;
			}
			navIntent = new Intent(this, OpenBusinessSelectCityActivity.class);
			navIntent.putExtra("student", studentName);
			startActivity(navIntent);
		}else if (id == R.id.open_business_jx_business_layout){
			// The `className` field is only set by the class broadcast, so the service picker
			// opens only after a class has been picked here. A role-filled class label does not
			// count.
			if(TextUtils.isEmpty(className)){
				Toast.makeText(this, "请先选择班级", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				intent.putExtra("areaAbb", areaAbb);
				intent.setClass(this, OpenBusinessSelectBusinessActivity.class);
				startActivity(intent);
			}
		}else if(id == R.id.open_business_jx_code_btn){
			
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(mContext, "手机号码不能为空");
				return;
			}
			// An empty phone and a badly formed phone get different messages; only a valid number
			// reaches the network call.
			if (StringUtil.isPhoneNumber(phone)) {
				showDialog("正在发送..");
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("phoneNumber", phone);
				// Example: a role at level 0 sends type 1; any other level, or a null role, sends
				// type 2.
				params.put("type",(role != null && role.getLevel()==0)?1:2);
				params.put("cmd", "10002");
				AccountApi.getInstance().sendWithCommonParams(this, params, this);
			} else {
				ToastUtil.showToast(mContext, "手机号码格式错误");
			}
		}else if(id == R.id.open_business_jx_submit){
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(mContext, "手机(用户名)不能为空");
				return;
			}
			if (TextUtils.isEmpty(studentName)) {
				ToastUtil.showToast(mContext, "孩子姓名不能为空");
				return;
			}
			// This local `className` hides the field and checks the visible label, so a class
			// filled from the role or bean passes here.
			String className = classText.getText().toString().trim();
			if (TextUtils.isEmpty(className)) {
				ToastUtil.showToast(mContext, "班级名称不能为空");
				return;
			}
			String businessName = businessText.getText().toString().trim();
			if (TextUtils.isEmpty(businessName)) {
				ToastUtil.showToast(mContext, "开通业务不能为空");
				return;
			}
			
				String code_num = codeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(code_num)) {
					ToastUtil.showToast(mContext, "验证码不能为空");
					return;
				}

			showDialog("资料提交中……");
			// Sends the class id and service code from the fields, not the label text; the reply
			// comes back through onGetResult.
			AccountApi.getInstance().verifyBusinessAuth(this,phone, studentName, classId, businessCode, verficationCode,this);
		
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// The progress dialog is closed for every reply, including failures. A nonzero errorCode
		// shows nothing else.
		closeDialog();
		if (errorCode == 0) {
			if (json != null) {
				BaseResponse response;
				// `cmd` is compared without a null check, so the callback must supply it.
				if (cmd.equals("10002")) {
					codeSent = true;
					response = FastJsonUtil.parseObject(json.toString(), BaseResponse.class);
					if (response != null && response.getState() == 1) {
						ToastUtil.showToast(mContext, response.getMsg());

						// The Handler is made on the calling thread, and the task is posted with
						// no delay, so the first tick runs on the next loop pass.
						Handler handler = new Handler();
						JxCountdownTask task = new JxCountdownTask(this,handler);
						handler.postDelayed(task,0);
						// Disabling the button keeps a second code request from being sent while
						// the task runs.
						codeButton.setEnabled(false);
						codeButton.setBackgroundResource(R.drawable.enble_color_public_btn);
						submitButton.setEnabled(true);
						hintText.setText("提示: 我们已经发送了验证码到您的手机,输入短信验证成功开通业务");
						hintText.setVisibility(View.VISIBLE);
                    } else if (null != response) {
						ToastUtil.showToast(mContext, response.getMsg());
					} else {
						ToastUtil.showToast(mContext, "请求失败!");
					}
				}else if (cmd.equals("100012")) {
					try {
						// The reply must hold integer "state" and "msg" keys; a missing key throws
						// JSONException and is only logged.
						if (json != null && json.getInt("state") == 1) {
							if(!TextUtils.isEmpty(json.getString("msg"))){
								ToastUtil.showToast(mContext, json.getString("msg"));
								// A bean means the screen was opened to open one known service, so
								// it just closes. Otherwise LoginActivity is opened on top, and
								// this screen stays on the back stack.
								if(businessList != null){
									finish();
								}else{
									navIntent = new Intent(OpenBusinessJXActivity.this,
											LoginActivity.class);
									startActivity(navIntent);
								}
							}
						} else {
							// Any state other than 1 shows the server's message as it is.
							ToastUtil.showToast(mContext,json.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Built with the activity when the instance is created, before onCreate runs.
	 */
	Handler countdownHandler = new JxCountdownHandler(this);
}
