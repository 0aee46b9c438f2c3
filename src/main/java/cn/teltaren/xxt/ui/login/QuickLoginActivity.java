/*
 * Drives one screen for three phone-number flows chosen by the "type" extra: password recovery
 * (1), account activation (2) and new-user registration (3), with fields and checks further varied
 * by the running package name in pkName. One package adds a locally generated picture code that
 * must be typed before an SMS code can be requested; another adds identity radio buttons and a
 * link to the existing-account login. readExtras must run before initView, since the view setup
 * branches on loginType and title. onClick rereads the phone and password fields on every tap and
 * either requests an SMS code (cmd 10002) or submits AccountApi.changePassword, and onGetResult
 * dispatches every reply on its cmd string: a successful 10002 starts a 60-second resend countdown
 * and enables submit, 10004 is read as a password response that leads back to login, to an
 * immediate login or to RegistrationActivity, and 10001 is read as a login result that stores the
 * user and opens the next screen.
 */
package cn.teltaren.xxt.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.PassWordResponse;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.join.InputStudentInfoActivity;
import cn.teltaren.xxt.ui.login.registration.RegistrationActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.util.UserStorage;
import cn.teltaren.xxt.utils.AnalyticsHelper;
import cn.teltaren.xxt.utils.CaptchaImage;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.view.TelEdittext;
import cn.teltaren.xxt.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The activity is its own click listener and the callback for every AccountApi request it makes,
 * so onGetResult can only tell replies apart by their cmd value.
 */
public class QuickLoginActivity extends XXTBaseActivity implements OnClickListener, IApiCallBack {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so
     * destroying an older copy never wipes a newer one; VerificationLoginActivity finishes this
     * screen through it after a successful password change.
     */
    public static Activity instance;

    private ImageView backButton = null; // 返回按钮 R.id.btn_back
    private TextView titleView;
    private TextView resetTipsView;

    TelEdittext phoneEdit = null; // 电话输入框 R.id.tel_num_et
    Button codeButton;// 获取验证码按钮 R.id.login_code_btn
    int countdownSeconds = 60;
    EditText verificationCodeEdit = null;//验证码编辑框 R.id.et_verifiction_code
    EditText newPasswordEdit;// 新密码
    EditText repeatPasswordEdit;// 确认新密码
    /**
     * phone, password and repeatPassword are refreshed from the inputs at the start of every
     * onClick, so onGetResult later sees the values from the last tap; authKey holds the picture
     * code currently shown, which the typed code must equal exactly.
     */
    private String phone, password, authKey, repeatPassword;
    private Button submitButton;// 确定按钮 R.id.login_submit_btn
    private TextView authKeyImage;// 图片验证码
    private String title;// 标题文本
    private String unusedText = null;
    private LinearLayout gdLayout; // 身份选择（家长、老师） layout广东
    RadioGroup gdRadioGroup; // 身份切换group 广东
    RadioGroup forgetRadioGroup; // 找回密码时的身份切换 广东
    private RadioButton parentRadio; //家长列表 广东
    private RadioButton teacherRadio;// 老师列表 广东
    /**
     * Set to true by any 10002 reply that arrives without a transport error, whether or not its
     * state is 1.
     */
    boolean codeRequested = false; //是否请求验证码
    private Intent nextIntent;
    private Bundle extras;
    private BaseApplication app;
    RelativeLayout authKeyLayout;
    EditText authKeyEdit;
    private LinearLayout hadAccountLayout;//已有账号登入入口 广东
    /*
     通过extra参数传递进来的类型，取值为：
     1-找回密码
     2-激活账号
     3-新用户注册
     */
    private int loginType = 1;
    private boolean joinClass = false;// 请求添加班级
    private long classId;// 班级id
    private int joinType;// 请求添加班级类型
    private String classCode;// 班级邀请码

    /**
     * Captured in onCreate before the role swap below, so it keeps the role that was current on
     * entry; sendMessage picks the first reportEvent flag from whether it is null.
     */
    private Role role = null;
    private int accountId;
    // 身份类型，3为家长
    int identityType = 2;
    private int mode = 1;
    private SharedPreferences loginPrefs = null; // 保存登录信息
    /**
     * Maps a message's what value onto the code button: a negative value re-enables it with the
     * original label, any other value is shown as the remaining seconds, e.g. 42 gives
     * "重发验证码(42)".
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what < 0) {
                codeButton.setEnabled(true);
                codeButton.setText("获取验证码");
            } else {
                codeButton.setText("重发验证码(" + msg.what + ")");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_quick_activity);
        instance = this;
        role = BaseApplication.getCurrentRole();
        loginPrefs = getSharedPreferences("login.xml",
                Context.MODE_PRIVATE);
        // Must come before initView, which reads loginType and title to decide which fields, hints
        // and labels to show.
        readExtras();
        initView();
        initListeners();
        // When the application's current role does not have user id 112, a new Role with user id
        // 112 and user type 2 replaces it; the role field above still refers to the earlier
        // object.
        if (BaseApplication.getCurrentRole().getUserId() != 112) {
            Role role = new Role();
            role.setUserId(112);
            role.setUserType(2);
            BaseApplication.setCurrentRole(role);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Regenerates the picture code each time a reset screen of the captcha package returns to
        // the front, so a code typed before leaving no longer matches; the registration screen
        // keeps its code across resumes.
        if (pkName.equals("com.kuaike.app")) {
            if (loginType == 1) {
                authKey = CaptchaImage.getInstance().generateCode();
                authKeyImage.setText(authKey);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A newer QuickLoginActivity may already have taken over the static slot; clearing it
        // unconditionally would lose that reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void readExtras() {
        // getExtras() returns null when the launching intent carried no extras, so callers must
        // always pass a bundle. Each key is read only when present, so absent keys keep the field
        // defaults: loginType 1, joinClass false, classId 0, joinType 0 and a null title and
        // classCode.
        extras = this.getIntent().getExtras();
        if (extras.containsKey(EXTRA_TYPE)) {
            loginType = extras.getInt(EXTRA_TYPE);
        }
        if (extras.containsKey(EXTRA_TITLE)) {
            title = extras.getString(EXTRA_TITLE);
        }
        if (extras.containsKey("isJoinClass")) {
            joinClass = extras.getBoolean("isJoinClass", false);
        }

        if (extras.containsKey("classId")) {
            classId = extras.getLong("classId", 0);
        }

        if (extras.containsKey("joinType")) {
            joinType = extras.getInt("joinType", 0);
        }

        if (extras.containsKey("classCode")) {
            classCode = extras.getString("classCode");
        }
    }

    private void initView() {
        app = (BaseApplication) getApplication();
        titleView = (TextView) findViewById(R.id.login_edit_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        phoneEdit = (TelEdittext) findViewById(R.id.tel_num_et);
        codeButton = (Button) findViewById(R.id.login_code_btn);
        verificationCodeEdit = (EditText) findViewById(R.id.et_verifiction_code);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        repeatPasswordEdit = (EditText) findViewById(R.id.et_reapet_password);
        submitButton = (Button) findViewById(R.id.login_submit_btn);
        gdLayout = (LinearLayout) findViewById(R.id.login_quick_gd_layout);
        gdRadioGroup = (RadioGroup) findViewById(R.id.login_quick_gd_rg);
        parentRadio = (RadioButton) findViewById(R.id.login_quick_gd_parent);
        teacherRadio = (RadioButton) findViewById(R.id.login_quick_gd_teacher);
        authKeyEdit = (EditText) findViewById(R.id.et_random_auth_key);
        authKeyLayout = (RelativeLayout) findViewById(R.id.jx_random_auth_key_layout);
        authKeyImage = (TextView) findViewById(R.id.random_auth_key_image);
        forgetRadioGroup = (RadioGroup) findViewById(R.id.forget_radiogroup);

        // Submit stays disabled until a 10002 reply with state 1 enables it, so a change can only
        // be sent after an SMS code was issued.
        submitButton.setEnabled(false);
        // Parent maps to identityType 3 and any other choice to 2; that value is later sent with
        // changePassword and handed to RegistrationActivity.
        gdRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //广东
                if (checkedId == R.id.login_quick_gd_parent) {
                    identityType = 3;
                } else {
                    identityType = 2;
                }
            }
        });

        if (loginType == 1) {
            // Reset mode for the captcha package hides both password fields and shows the picture
            // code; the code button starts grey and turns active only once more than three
            // characters are typed in the captcha field.
            if (pkName.equals("com.kuaike.app")) {
                resetTipsView = (TextView) findViewById(R.id.jx_reset_password_tips);
                resetTipsView.setVisibility(View.VISIBLE);
                newPasswordEdit.setVisibility(View.GONE);
                repeatPasswordEdit.setVisibility(View.GONE);
                titleView.setText("重置密码");
                authKeyLayout.setVisibility(View.VISIBLE);
                authKey = CaptchaImage.getInstance().generateCode();
                authKeyImage.setText(authKey);
                codeButton.setBackgroundColor(Color.GRAY);
            } else if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
                if (title != null && title.length() > 0) {
                    titleView.setText(title);
                }
                forgetRadioGroup.setVisibility(View.VISIBLE);
                // No listener has fired yet at this point, so the hint follows identityType's
                // initial value 2 and shows the non-parent text until the user picks the parent
                // option.
                if (identityType == 3) {
                    phoneEdit.setHint(getString(R.string.input_par_phone_txt));
                } else {
                    phoneEdit.setHint(getString(R.string.input_phone_txt));
                }
                forgetRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.forget_parent_radio) {
                            identityType = 3;
                            phoneEdit.setHint(getString(R.string.input_par_phone_txt));
                        } else {
                            identityType = 2;
                            phoneEdit.setHint(getString(R.string.input_phone_txt));
                        }
                    }
                });
            } else {
                titleView.setText("找回密码");
            }
            submitButton.setText("确 定");
            // The registration identity group is hidden in recovery; the package with identity
            // buttons uses forgetRadioGroup instead.
            gdLayout.setVisibility(View.GONE);
        } else if (loginType == 2) {
            titleView.setText("激活账号");
            newPasswordEdit.setHint("设置密码");
            submitButton.setText("确 定");
        } else if (loginType == 3) {
            titleView.setText("新用户注册");
            submitButton.setText("下一步");
            // Registration layout by package: some hide the identity group; the three packages in
            // the next branch relabel submit and log in straight after success; the
            // identity-button package shows a tips text and an existing-account link; any other
            // package shows the identity group so the chosen identityType can be passed on.
            if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
                gdLayout.setVisibility(View.GONE);
            } else if (pkName.equals("com.kuaike.app") || "cn.teltaren.xxt.hebei".equals(pkName) || pkName.equals("cn.qtong.xxt.shandong")) {
                submitButton.setText("注册");
                gdLayout.setVisibility(View.GONE);
                if (pkName.equals("com.kuaike.app")) {
                    repeatPasswordEdit.setVisibility(View.GONE);
                    authKeyLayout.setVisibility(View.VISIBLE);
                    authKey = CaptchaImage.getInstance().generateCode();
                    authKeyImage.setText(authKey);
                    codeButton.setBackgroundColor(Color.GRAY);
                }
            } else if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
                newPasswordEdit.setHint("设置密码");
                gdLayout.setVisibility(View.GONE);
                resetTipsView = (TextView) findViewById(R.id.jx_reset_password_tips);
                resetTipsView.setText(getResources().getString(R.string.gd_registration_tips));
                resetTipsView.setVisibility(View.VISIBLE);

                hadAccountLayout = (LinearLayout) findViewById(R.id.had_account_layout);
                hadAccountLayout.setVisibility(View.VISIBLE);
                hadAccountLayout.setOnClickListener(this);
            } else {
                gdLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListeners() {
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        authKeyImage.setOnClickListener(this);
        // Only changes how the code button looks; the real check that the typed text equals
        // authKey happens in onClick. For example, three characters leave it grey and a fourth
        // makes it active.
        authKeyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (arg0.length() > 3) {
                    codeButton.setBackgroundResource(R.drawable.public_button_selector_new);
                } else {
                    codeButton.setBackgroundColor(Color.GRAY);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // All spaces are stripped, so a number typed as "138 0000 0000" is validated and sent as
        // "13800000000".
        phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
        password = newPasswordEdit.getText().toString().trim();//新密码
        repeatPassword = repeatPasswordEdit.getText().toString().trim();//再次输入新密码
        if (v.getId() == R.id.login_code_btn) {
            // In reset or registration mode the captcha package requires the picture code first:
            // fewer than four characters or any mismatch with authKey stops the request with a
            // toast.
            if ("com.kuaike.app".equals(pkName) && (loginType == 1 || loginType == 3)) {
                String inputCode = authKeyEdit.getText().toString().trim();
                if (inputCode.equals("") || inputCode.length() < 4) {
                    Toast.makeText(QuickLoginActivity.this, "请先输入图片数字", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!inputCode.equals(authKey)) {
                    Toast.makeText(QuickLoginActivity.this, "请正确输入图片数字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if ("".equals(phone)) {
                Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            } else if (StringUtil.isPhoneNumber(phone)) {
                DialogUtil.showProgressDialog(this, "正在发送..");
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("phoneNumber", phone);
                // Registration requests are sent with type 1 and every other mode with type 0; cmd
                // 10002 matches the first branch of onGetResult.
                if (loginType == 3) {
                    params.put("type", 1);
                } else {
                    params.put("type", 0);
                }
                params.put("cmd", "10002");
                AccountApi.getInstance().sendWithCommonParams(QuickLoginActivity.this, params, this);
            } else {
                Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btn_back) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (v.getId() == R.id.login_submit_btn) {
            // The captcha package only requires a phone number and an SMS code here, skipping the
            // format and password checks that other packages apply below.
            if (pkName.equals("com.kuaike.app")) {
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if ("".equals(verificationCodeEdit.getText().toString())) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!StringUtil.isPhoneNumber(phone)) {
                    Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                } else if ("".equals(verificationCodeEdit.getText().toString())) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both fields are trimmed before comparing, so "abc " and "abc" count as equal,
                // while two empty fields are refused.
                if (!password.equals(repeatPassword) || TextUtils.isEmpty(password) || TextUtils.isEmpty(repeatPassword)) {
                    UIUtil.showToast(QuickLoginActivity.this, "密码为空或者两次输入密码要不一致");
                    return;
                }
            }

            if (!TextUtils.isEmpty(verificationCodeEdit.getText().toString())) {
                // Registration in these three packages passes the new-password field with identity
                // -1 and a literal 4, which equals loginType + 1 for loginType 3; every other case
                // passes repeatPassword, identityType and loginType + 1, so recovery sends 2,
                // activation 3 and registration elsewhere 4.
                if ("com.kuaike.app".equals(pkName) || "cn.qtong.xxt.shandong".equals(pkName) || "cn.teltaren.xxt.hebei".equals(pkName)) {
                    if (loginType == 3) {
                        showDialog("正在注册...");
                        AccountApi.getInstance().changePassword(this, verificationCodeEdit.getText().toString(), "", password, phone, -1, 4, -1, -1, this);
                    } else {
                        showDialog("正在提交...");//找回密码
                        AccountApi.getInstance().changePassword(this, verificationCodeEdit.getText().toString(), "", repeatPassword, phone, identityType, loginType + 1, -1, -1, this);
                    }
                } else {
                    showDialog("正在提交...");//找回密码
                    AccountApi.getInstance().changePassword(this, verificationCodeEdit.getText().toString(),
                            "", repeatPassword, phone, identityType, loginType + 1, -1, -1, this);
                }
            } else {
                Toast.makeText(this, "验证码不能为空，请输入验证码", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.random_auth_key_image) {
            authKey = CaptchaImage.getInstance().generateCode();
            authKeyImage.setText(authKey);
        } else if (v.getId() == R.id.had_account_layout) {
            // Closes an open LoginActivity before starting a new one with fromType 3, so only the
            // newly started login screen remains.
            Bundle bundle = new Bundle();
            bundle.putInt("fromType", 3);
            if (LoginActivity.instance != null) {
                LoginActivity.instance.finish();
            }
            ActivityLauncher.startActivity(this, ActivityNames.loginActivity, bundle);
        }
    }

    /**
     * The dialog cannot be cancelled, so only its own button closes it; the custom layout is set
     * on the window after show(), once that window exists.
     */
    @SuppressLint("ResourceAsColor")
    private void showTipDialog(String dialogContent) {
        // 显示弹出对话框
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // 依次设置标题、文字内容、按钮
        window.setContentView(R.layout.public_show_dialog);

        TextView titleTxt = (TextView) window.findViewById(R.id.public_show_title);
        TextView contentTxt = (TextView) window.findViewById(R.id.public_show_content);
        TextView submitButton = (TextView) window.findViewById(R.id.public_show_submit);

        titleTxt.setTextColor(getResources().getColor(R.color.app_theme_color1));
        contentTxt.setText(dialogContent);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Stores the phone number encrypted with TripleDesCipher under "uname" and the new password
     * encrypted with SimpleCrypto under "upwd". If either encryption throws, "upwd" is removed: a
     * failure on the phone number adds nothing new, while a failure on the password still keeps
     * the new "uname". commit() writes synchronously before returning.
     */
    private void saveLoginInfo() {
        Editor editor = loginPrefs.edit();
        try {
            editor.putString("uname", TripleDesCipher.encrypt3Des(phoneEdit.getText().toString().trim().replaceAll(" ", "")));
            editor.putString("upwd", SimpleCrypto.encrypt("PLACEHOLDER_CRYPTO_KEY", newPasswordEdit.getText().toString().trim()));
        } catch (Exception e) {
            editor.remove("upwd");
        }
        editor.commit();
    }

    private void login() {
        // The progress dialog is skipped only for the identity-button package when this screen was
        // opened to join a class; in every other case it is shown.
        if (!"cn.teltaren.xxt.guangdong".equals(pkName) || !joinClass) {
            DialogUtil.showProgressDialog(this, "正在登录....");
        }
        // Reads the inputs again rather than the fields set in onClick, applying the same trimming
        // and space removal, and routes the reply back to onGetResult.
        AccountApi.getInstance().login(this, mContext,
                phoneEdit.getText().toString().trim().replaceAll(" ", ""),
                newPasswordEdit.getText().toString().trim(), this);
    }

    @Override
    protected void sendMessage(String actionCode, String version, int appId, String area, String zoom) {
        // Both branches report event 103 and ignore the result; only the first flag differs, true
        // when no role was current as onCreate began.
        if (role == null) {
            StatApi.getInstance().reportEvent(mContext, true, 103, version, "1", actionCode, appId, area, zoom, new IApiCallBack() {
                @Override
                public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
                }
            });
        } else {
            StatApi.getInstance().reportEvent(mContext, false, 103, version, "1", actionCode, appId, area, zoom, new IApiCallBack() {
                @Override
                public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
                }
            });
        }
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // Closes the progress dialog for every reply, including transport failures, before
        // branching on cmd.
        DialogUtil.closeProgressDialog();
        if (errorCode == 0) {
            if (cmd.equals("10002")) {//获取验证码的回调
                codeRequested = true;
                // Only state 1 counts as success; another state shows the server message in a
                // dialog, and a reply that cannot be parsed shows a generic toast.
                BaseResponse response = FastJsonUtil.parseObject(json.toString(), BaseResponse.class);
                if (null != response && response.getState() == 1) {
                    // Locking the phone field keeps the number the code was sent to as the one
                    // submitted later.
                    phoneEdit.setEnabled(false);
                    UIUtil.showToast(this, response.getMsg());
                    // A local Handler that shadows the field. The runnable starts at once and
                    // counts down from 60: the first run shows "(60)", each later run one second
                    // on shows one less, and when times reaches 0 the button is re-enabled with
                    // its original label.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        private int times = 60;

                        @Override
                        public void run() {

                            if (times > 0) {
                                codeButton.setText("重发验证码(" + times + ")");
                                times--;
                                handler.postDelayed(this, 1000);
                            } else {
                                codeButton.setEnabled(true);
                                codeButton.setText("获取验证码");
                            }
                        }
                    }, 0);
                    codeButton.setEnabled(false);
                    codeButton.setBackgroundResource(R.drawable.enble_color_public_btn);
                    submitButton.setEnabled(true);
                } else if (null != response) {
                    UIUtil.showMessageDialog(mContext, response.getMsg());
                } else {
                    UIUtil.showToast(this, "程序出现问题");
                }
            } else if (cmd.equals("10004")) {
                PassWordResponse response = FastJsonUtil.parseObject(json.toString(), PassWordResponse.class);
                // A reply that cannot be parsed shows the network message instead of the server's,
                // and then nothing else happens.
                UIUtil.showToast(this, response != null ? response.getMsg() : "网络连接出错，请检查网络...");
                if (response != null && response.getState() == 1) {
                    // Recovery and activation return to a fresh LoginActivity and close this
                    // screen.
                    if (loginType != 3) {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    } else {
                        // These packages log in straight away with the phone number and password
                        // just entered; the 10001 reply finishes the flow.
                        if ("com.kuaike.app".equals(pkName) || "cn.qtong.xxt.shandong".equals(pkName) || "cn.teltaren.xxt.hebei".equals(pkName)) {
                            //注册成功后直接登录
                            login();
                        } else if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
                            // Reports the completed registration both to StatApi and to
                            // AnalyticsHelper before logging in.
                            sendMessage("user_complete_register", "2", 1, "2", "1");
                            AnalyticsHelper.recordEvent(this, "user_complete_register");
                            login();
                        } else {
                            // Any other package stores the new accountId and joinId in the current
                            // role, creating one if none exists, then opens RegistrationActivity
                            // with the identity, account id, repeated password and phone number
                            // from the last tap; this screen stays open underneath.
                            accountId = response.getAccountId();
                            Role role = BaseApplication.getCurrentRole();
                            if (role == null) {
                                role = new Role();
                            }
                            role.setAccountId(accountId);
                            role.setJoinId(response.getJoinId());
                            BaseApplication application = (BaseApplication) getApplication();
                            BaseApplication.setCurrentRole(role);
                            nextIntent = new Intent(this, RegistrationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            bundle.putInt("UserType", identityType);
                            bundle.putInt("accountId", accountId);
                            bundle.putString("password", repeatPassword);
                            bundle.putString("account", phone);
                            nextIntent.putExtras(bundle);
                            startActivity(nextIntent);
                        }
                    }
                } else if (response != null) {
                    ToastUtil.showToast(mContext, response.getMsg());
                }
            } else if (cmd.equals("10001")) {
                LoginBean bean = FastJsonUtil.parseObject(json.toString(), LoginBean.class);
                if (bean != null && bean.getState() == 1) {
                    // A storage failure is only printed, so saving the credentials and navigation
                    // still continue.
                    try {
                        UserStorage.saveUser(mContext, bean);
                        UserStorage.loadUser(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Saves the values still in the inputs, which are the ones just used to log
                    // in.
                    saveLoginInfo();

                    BaseApplication application = (BaseApplication) getApplication();
                    // Installs all returned roles and the session tag, then makes the first role
                    // current; the reply must contain at least one role.
                    BaseApplication.setRoles(bean.getItems());
                    ((BaseApplication) getApplication()).setCurrentTag(bean.getSession());
                    BaseApplication application1 = (BaseApplication) getApplication();
                    BaseApplication.setCurrentRole(bean.getItems().get(0));
                    DatabaseHelper.exitDb(bean.getItems().get(0).getUserId(), bean.getItems().get(0).getUserType());

                    // A join-class request from the identity-button package continues to student
                    // info with the joinType, classId and classCode taken from the extras; every
                    // other case opens the main screen.
                    if (("cn.teltaren.xxt.guangdong".equals(pkName)) && (joinClass)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", joinType);
                        bundle.putLong("classId", classId);
                        bundle.putString("classCode", classCode);
                        ActivityNavigator.startActivity(this, InputStudentInfoActivity.class, bundle);
                    } else {
                        ActivityLauncher.startActivityByAction(this, ActivityNames.mainActivity);
                    }
                }
            }
        } else {
            UIUtil.showToast(this, "网络连接出错，请检查网络...");
        }
    }

}
