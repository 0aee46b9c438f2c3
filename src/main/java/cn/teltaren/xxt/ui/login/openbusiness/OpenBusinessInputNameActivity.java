/*
 * Collects a child's name, a phone number, a verification code and a chosen class and business,
 * then either submits them or passes them on to the next screen. onCreate reads an optional
 * DES-encrypted "sweep" extra that can prefill class and business. Otherwise MyCenterReceiver
 * fills those fields from broadcasts sent by the selection screens. onClick validates the inputs
 * and then starts another activity or calls AccountApi, whose replies come back through
 * onGetResult. The package name pkName switches the title, the visible rows and the submit path,
 * and the "teltaren.xxt.gz" build is the only one that submits and handles replies here. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.OpenBusinessGetSmsModelResponse;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.DesUtils;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页开通业务输入学校、班级、用户名界面
 * */
public class OpenBusinessInputNameActivity extends XXTBaseActivity implements IApiCallBack, View.OnClickListener {
	/** 返回按钮 */
	private ImageView backButton;
	/** 确认输入按钮 */
	private Button submitButton;
	/** 选择班级 */
	private LinearLayout selectClassLayout;
	/** 选择业务 */
	private LinearLayout selectBusLayout;
	/** 输入手机号 */
	private EditText phoneEdit;
	/** 输入姓名 */
	private EditText nameEdit;
	/** 选择班级之后显示班级名称 */
	private TextView classText;
	/** 选择业务之后显示业务名称 */
	private TextView businessText;
	/** 为多个孩子开通业务提示语 */
	private TextView otherPhoneText;
	/** 输入手机号列 */
	private LinearLayout phoneLayout;
	/** 验证码列 */
	private RelativeLayout codeLayout;
	/** 验证码输入框 */
	private EditText codeEdit;
	/** 获取验证码按钮 */
	Button codeButton;
	private TextView newCountHint;

	private TextView topBarText;
	private View line;
	private View codeLine;

	private SharedPreferences loginPrefs = null;

	/**
	 * Package-private, like codeButton, countdownSeconds and codeSent, so classes in the same
	 * package can reach it without accessors.
	 */
	Handler handler = new InputNameCountdownHandler(this);
	/** 计数 */
	int countdownSeconds = 60;
	/** 记录请求验证结果，是否请求成功 */
	boolean codeSent = false;

	/**
	 * Intent extra key whose value is the encrypted JSON of an OpenBusinessGetSmsModelResponse;
	 * when present, class and business come from it instead of from broadcasts.
	 */
	public static final String SWEEP_KEY = "sweep";

	private OpenBusinessGetSmsModelResponse smsModelResponse;

	/**
	 * Raw encrypted extra. onClick uses a non-empty value as its test for "data came from the
	 * sweep model", not the decoded text.
	 */
	private String sweepJson;

	/**
	 * Stays null when there is no sweep extra or when decryption throws.
	 */
	private String sweepDecoded;

	private Bundle extras;

	/** 班级id */
	private String classId;
	/** 城市缩写 */
	private String areaAbb;
	/** 业务id */
	private String businessId;
	/** 班级名称 */
	private String className = "";
	/** 业务名称 */
	private String businessName = "";
	/** 班级和业务 */
	private String content = " ";

	/**
	 * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
	 */
	private MyCenterReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of the layout inflation.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.open_business_input_name_activity);
		// Private preferences file "login.xml", which clearSavedLogin edits.
		loginPrefs = getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		// Order matters: the extras must be decoded and the views bound before fillFromSmsModel
		// writes to classText and businessText.
		loadIntentExtras();
		bindViews();
		registerCenterReceiver();
		if (!StringUtil.isEmpty(sweepJson)) {
			fillFromSmsModel();
		}
	}

	/**
	 * With no extras, or without SWEEP_KEY, sweepJson stays null and every later sweep branch is
	 * skipped.
	 */
	private void loadIntentExtras() {
		extras = this.getIntent().getExtras();
		if(extras!=null){
			if(extras.containsKey(SWEEP_KEY)){
				sweepJson = extras.getString(SWEEP_KEY);
				try {
					// A decryption failure is only printed, so sweepJson can be non-empty while
					// sweepDecoded is null.
					sweepDecoded = DesUtils.decryptWithDefaultKey(sweepJson);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Finds every input and label and routes all clicks to onClick. It then adjusts the layout by
	 * package: "cn.teltaren.xxt.guangdong" only changes the title, "teltaren.xxt.gz" shows the
	 * phone and code rows and hides the other-phone link, and every other package keeps the layout
	 * defaults.
	 */
	private void bindViews() {

		newCountHint = (TextView) findViewById(R.id.open_business_newcount_hint);
		topBarText = (TextView) findViewById(R.id.open_business_input_name_top_bar);
		phoneLayout = (LinearLayout) findViewById(R.id.open_business_phone_layout);
		phoneEdit = (EditText) findViewById(R.id.open_business_input_phone_edittext);
		line = findViewById(R.id.open_business_line);
		nameEdit = (EditText) findViewById(R.id.open_business_input_name_edittext);
		backButton = (ImageView) findViewById(R.id.open_business_input_name_btn_back);
		submitButton = (Button) findViewById(R.id.open_business_input_name_submit);
		classText = (TextView) findViewById(R.id.et_class);
		businessText = (TextView) findViewById(R.id.tv_bus);
		selectClassLayout = (LinearLayout) findViewById(R.id.iv_select);
		selectBusLayout = (LinearLayout) findViewById(R.id.iv_select_bus);
		otherPhoneText = (TextView) findViewById(R.id.open_business_input_name_other_phone);
		codeLayout = (RelativeLayout) findViewById(R.id.code_layout);
		codeButton = (Button) findViewById(R.id.code_btn);
		codeEdit = (EditText) findViewById(R.id.et_verifiction_code);
		codeLine = findViewById(R.id.code_line);

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		selectClassLayout.setOnClickListener(this);
		selectBusLayout.setOnClickListener(this);
		otherPhoneText.setOnClickListener(this);
		codeButton.setOnClickListener(this);

		// 按包名调整顶部标题和输入项
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			topBarText.setText("开通和教育");
		}else if (pkName.equals("teltaren.xxt.gz")) {
			phoneLayout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			otherPhoneText.setVisibility(View.GONE);
			codeLayout.setVisibility(View.VISIBLE);
			codeLine.setVisibility(View.VISIBLE);
		}
	}

	private void fillFromSmsModel() {
		Gson gson = new Gson();
		// The decrypted "sweep" extra is parsed as JSON into the model, and its class and business
		// names fill the two labels and the fields that submit checks.
		smsModelResponse = gson.fromJson(sweepDecoded, OpenBusinessGetSmsModelResponse.class);
		// The label text and the className and businessName fields come from the same model
		// values, so later submits see the class and business as filled.
		classText.setText(smsModelResponse.getClassName());
		businessText.setText(smsModelResponse.getBusinessName());
		className = smsModelResponse.getClassName();
		businessName = smsModelResponse.getBusinessName();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// All three inputs are read and trimmed on every click, including the back button, so each
		// case works on trimmed text.
		String name = nameEdit.getText().toString().trim();
		String phoneStr = phoneEdit.getText().toString().trim();
		String codeStr = codeEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.open_business_input_name_btn_back:
			this.finish();
			break;
		case R.id.code_btn:
			// The phone check runs in the same order in every case. For "teltaren.xxt.gz", an
			// empty number is reported first, then any length other than 11, for example a
			// 10-digit "1381234567". For every package, StringUtil.isPhoneNumber must also pass.
			if(pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(phoneStr)){
				ToastUtil.showToast(mContext, "手机(用户名)不能为空");
			}
			else if (  ( pkName.equals("teltaren.xxt.gz") && (phoneStr.length() != 11)  ) || !StringUtil.isPhoneNumber(phoneStr)){
				ToastUtil.showToast(mContext, "手机号码输入错误，请重新输入");
			} else {
					// 获取验证码
					DialogUtil.showProgressDialog(this, "正在获取验证码……");
					// cmd "10002" is the value onGetResult matches to treat the reply as a code
					// request.
					HashMap<String, Object> parameters = new HashMap<String, Object>();
					parameters.put("phoneNumber", phoneStr);
					parameters.put("type", 1);
					parameters.put("cmd", "10002");
					// Passing this as the callback routes the reply to onGetResult, which closes
					// the progress dialog shown above.
					AccountApi.getInstance().sendWithCommonParams(this, parameters, this);

			}
			break;
		// Class selection requires the phone check (and the code for "teltaren.xxt.gz") and a
		// child name. The name goes on as the "student" extra.
		case R.id.iv_select:
			if (pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(phoneStr)) {
				ToastUtil.showToast(mContext, "手机(用户名)不能为空");
			} else if ((pkName.equals("teltaren.xxt.gz") && (phoneStr.length() != 11))
					|| !StringUtil.isPhoneNumber(phoneStr)) {
				ToastUtil.showToast(mContext, "手机号码输入错误，请重新输入");
			} else if(pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(codeStr)){
						 ToastUtil.showToast(mContext, "验证码不能为空");
			} else {
				if (TextUtils.isEmpty(name)) {
					ToastUtil.showToast(mContext, "孩子姓名不能为空");
				} else {
					Intent intent = new Intent(this, OpenBusinessSelectCityActivity.class);
					intent.putExtra("student", name);
					startActivity(intent);
				}
			}
			break;
		case R.id.iv_select_bus:
			// className stays "" until the "cn.teltaren.xxt.class" broadcast arrives or the sweep
			// model fills it. That broadcast also supplies the areaAbb passed to the business screen.
			if ("".equals(className)) {
				Toast.makeText(this, "请先选择班级", Toast.LENGTH_SHORT).show();
			} else {
				Intent busIntent = new Intent();
				busIntent.putExtra("areaAbb", areaAbb);
				busIntent.setClass(this, OpenBusinessSelectBusinessActivity.class);
				startActivity(busIntent);
			}
			break;
		// Runs the same checks as submit, but the intent carries no phone number and no content
		// extra.
		case R.id.open_business_input_name_other_phone:
			if (pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(phoneStr)) {
				ToastUtil.showToast(mContext, "手机(用户名)不能为空");
			} else if ((pkName.equals("teltaren.xxt.gz") && (phoneStr.length() != 11))
					|| !StringUtil.isPhoneNumber(phoneStr)) {
				ToastUtil.showToast(mContext, "手机号码输入错误，请重新输入");
			} else if(pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(codeStr)){
						 ToastUtil.showToast(mContext, "验证码不能为空");
			} else {
				if ("".equals(name)) {
					Toast.makeText(this, "孩子姓名不能为空", Toast.LENGTH_SHORT).show();
				} else if ("".equals(className)) {
					Toast.makeText(this, "学校班级不能为空", Toast.LENGTH_SHORT).show();
				} else if ("".equals(businessName)) {
					Toast.makeText(this, "开通业务不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Intent otherIntent = new Intent();
					otherIntent.putExtra("student", name);
					// The sweep branch takes ids and names from the decoded model and passes no
					// areaAbb.
					if (!StringUtil.isEmpty(sweepJson)) {
						otherIntent.putExtra("classId", smsModelResponse.getClassId());
						otherIntent.putExtra("business", smsModelResponse.getBusinessId());
						otherIntent.putExtra("className", smsModelResponse.getClassName());
						otherIntent.putExtra("businessStr", smsModelResponse.getBusinessName());
					} else {
						otherIntent.putExtra("areaAbb", areaAbb);
						otherIntent.putExtra("classId", classId);
						otherIntent.putExtra("className", className);
						otherIntent.putExtra("business", businessId);
						otherIntent.putExtra("businessStr", businessName);
					}
					otherIntent.setClass(this, OpenOtherBusinessActivity.class);
					startActivity(otherIntent);
				}
			}
			break;
		case R.id.open_business_input_name_submit:
			if (pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(phoneStr)) {
				ToastUtil.showToast(mContext, "手机(用户名)不能为空");
			} else if ((pkName.equals("teltaren.xxt.gz") && (phoneStr.length() != 11))
					|| !StringUtil.isPhoneNumber(phoneStr)) {
				ToastUtil.showToast(mContext, "手机号码输入错误，请重新输入");
			} else if(pkName.equals("teltaren.xxt.gz") && TextUtils.isEmpty(codeStr) ){
						 ToastUtil.showToast(mContext, "验证码不能为空");
			}
			else {
				// Checks run as name, class, business, and only the first failing one shows a
				// toast.
				if ("".equals(name)) {
					Toast.makeText(this, "孩子姓名不能为空", Toast.LENGTH_SHORT).show();
				} else if ("".equals(className)) {
					Toast.makeText(this, "学校班级不能为空", Toast.LENGTH_SHORT).show();
				} else if ("".equals(businessName)) {
					Toast.makeText(this, "开通业务不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// Both branches put content, which holds " " until a class broadcast replaces
					// it.
					Intent submitIntent = new Intent();
					submitIntent.putExtra("student", name);
					submitIntent.putExtra("phoneStr", phoneStr);
					if (!StringUtil.isEmpty(sweepJson)) {
						submitIntent.putExtra("classId", smsModelResponse.getClassId());
						submitIntent.putExtra("business", smsModelResponse.getBusinessId());
						submitIntent.putExtra("className", smsModelResponse.getClassName());
						submitIntent.putExtra("businessStr", smsModelResponse.getBusinessName());
						submitIntent.putExtra("content", content);
					} else {
						submitIntent.putExtra("areaAbb", areaAbb);
						submitIntent.putExtra("classId", classId);
						submitIntent.putExtra("className", className);
						submitIntent.putExtra("business", businessId);
						submitIntent.putExtra("businessStr", businessName);
						submitIntent.putExtra("content", content);
					}
					// For "teltaren.xxt.gz" the data and verification code are submitted from this
					// screen. Other packages continue to OpenBusinessGetSmsModelActivity with
					// submitIntent.
					if (pkName.equals("teltaren.xxt.gz")) {
						// verifyBusinessAuth takes classId and businessId, so the model's ids are
						// turned into strings and stored in the fields first.
						if (!StringUtil.isEmpty(sweepJson)) {
							classId = String.valueOf(smsModelResponse.getClassId());
							businessId = String.valueOf(smsModelResponse.getBusinessId());
						} else {
							classId = classId;
							businessId = businessId;
						}
						DialogUtil.showProgressDialog(this, "资料提交中……");
						// onGetResult shows the success dialog for a "100012" reply whose state is
						// 1, and otherwise shows the server's msg.
						AccountApi.getInstance().verifyBusinessAuth(this, phoneStr, name, classId, businessId, codeStr, this);
					} else {
						submitIntent.setClass(this, OpenBusinessGetSmsModelActivity.class);
						startActivity(submitIntent);
					}
				}
			}
			break;
		}
	}

	/**
	 * Listens for three actions: the class choice, the business choice, and the business action
	 * with the configured package name appended. For a pkName of "teltaren.xxt.gz" the third is
	 * "cn.teltaren.xxt.class.business.teltaren.xxt.gz".
	 */
	private void registerCenterReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.teltaren.xxt.class");
		intentFilter.addAction("cn.teltaren.xxt.class.business");
		String filterAction = String.valueOf("cn.teltaren.xxt.class.business" + "." + UserSession.getInstance().getConfig().getPkName());
		intentFilter.addAction(filterAction);
		receiver = new MyCenterReceiver();
		UIUtil.getBroadcastManager(this).registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Unregisters through the same broadcast manager used in registerCenterReceiver, so no
		// broadcasts reach this finished activity.
		UIUtil.getBroadcastManager(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// The progress dialog from either request is closed first, whatever the outcome.
		DialogUtil.closeProgressDialog();
		// errorCode 1 or a missing body is reported as a network error, and no command-specific
		// handling follows.
		if (errorCode == 1 || json == null) {
			UIUtil.showToast(OpenBusinessInputNameActivity.this, "网络连接出错，请检查网络...");
		} else {
			// Replies are handled only for "teltaren.xxt.gz"; for other packages nothing happens
			// after the dialog closes.
			if(pkName.equals("teltaren.xxt.gz")){
				if ("100012".equals(cmd)) {
					try {
						// A missing "state" or "msg" throws JSONException, which is only printed,
						// so the user then sees no message.
						int state = json.getInt("state");
						String msg = json.getString("msg");
						if (state == 1) {
							showSuccessDialog(msg);
						} else {
							UIUtil.showToast(OpenBusinessInputNameActivity.this, msg == null ? "开通失败" : msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if ("10002".equals(cmd)) {
					if (cmd.equals("10002")) {
						codeSent = true;
						BaseResponse baseResponse = FastJsonUtil.parseObject(json.toString(), BaseResponse.class);
						if (baseResponse != null && baseResponse.getState() == 1) {
							try {
								//获取并设置是不是新号码的提示文本
								if(json.getInt("isNewAccount") == 1){
									newCountHint.setVisibility(View.VISIBLE);
								}else{
									newCountHint.setVisibility(View.INVISIBLE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							UIUtil.showToast(OpenBusinessInputNameActivity.this, baseResponse.getMsg());
							// A fresh Handler posts InputNameCountdownTask with no delay, and the
							// code button stays disabled with the alternate background until
							// something re-enables it.
							Handler handler = new Handler();
							InputNameCountdownTask task = new InputNameCountdownTask(this, handler);
							handler.postDelayed(task, 0);
							codeButton.setEnabled(false);
							codeButton.setBackgroundResource(R.drawable.enble_color_public_btn);
						} else if (baseResponse != null) {
							UIUtil.showToast(mContext, baseResponse.getMsg());
						} else {
							UIUtil.showToast(OpenBusinessInputNameActivity.this, "程序出现问题");
						}
					} 
				}
			}
		}
	}

	/**
	 * 自定义广播接收
	 * */
	public class MyCenterReceiver extends BroadcastReceiver {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			if ("cn.teltaren.xxt.class".equals(action)) {
				classId = intent.getStringExtra("classId");
				className = intent.getStringExtra("className");
				areaAbb = intent.getStringExtra("areaAbb");
				content = intent.getStringExtra("content");
				classText.setText(content);
			} else if ("cn.teltaren.xxt.class.business".equals(action)) {
				businessId = intent.getStringExtra("business");
				businessName = intent.getStringExtra("businessName");
				businessText.setText(businessName);
			} else if (String.valueOf("cn.teltaren.xxt.class.business" + "." + UserSession.getInstance().getConfig().getPkName()).equals(action)) {
				businessId = intent.getStringExtra("business");
				businessName = intent.getStringExtra("businessName");
				businessText.setText(businessName);
			}
		}

	}

	/**
	 * Builds the confirmation dialog that follows a state 1 "100012" reply.
	 */
	private void showSuccessDialog(String msg) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(true);
		// setContentView on an AlertDialog's window has to come after show(); before it, the
		// dialog's own layout would replace this one.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_know_dialog);
		// This local content hides the field of the same name and refers to the dialog's message
		// view.
		TextView content = (TextView) window.findViewById(R.id.public_exit_content);
		TextView know = (TextView) window.findViewById(R.id.public_exit_submit);
		
		if(pkName.equals("teltaren.xxt.gz")){
			// For "teltaren.xxt.gz" the server message is shown, or the default text when it is null
			// or empty.
			content.setText(msg==null || msg.length()<=0? "注册成功，请查收中国移动向您发送的确认短信" :msg);
		}else{
			content.setText("注册信息提交成功，请等待教师对注册信息进行审核。");
		}
		
		// Lets a long server message scroll inside its TextView.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		know.setOnClickListener(new ConfirmDialogListener(this, dialog));
	}

	/**
	 * Clears saved credentials in "login.xml". Type 1 blanks "uname" as well as "upwd", while any
	 * other type blanks only the password. commit writes the change synchronously.
	 */
	void clearSavedLogin(int type) {
		SharedPreferences.Editor editor = loginPrefs.edit();
		if (type == 1) {
			editor.putString("uname", "");
		}
		editor.putString("upwd", "");
		editor.commit();
	}

}
