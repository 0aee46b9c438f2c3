/*
 * Shows the login screen for several app builds, selected by comparing pkName, and fills the
 * account and password fields from values stored encrypted in the login.xml preferences. Every
 * click goes through onClick. A login tap checks the fields, then either calls doLogin or, in the
 * guangdong build, first queries whether the account exists. Replies from both AccountApi calls
 * come back to onGetResult and are told apart by cmd: 10009 carries the account status and 10001
 * the login result. A successful login saves the user and session, opens a role-selection screen,
 * finishes join-class and quick-login screens still open, and then finishes this screen. The
 * static instance and verifiedAccount fields are shared across instances within the process.
 */
package cn.teltaren.xxt.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.join.InputClassCodeActivity;
import cn.teltaren.xxt.ui.join.JoinClassInfoActivity;
import cn.teltaren.xxt.ui.join.JoinClassMethodActivity;
import cn.teltaren.xxt.ui.join.SearchClassActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessInputNameActivity;
import cn.teltaren.xxt.ui.setting.GDSettingSelectRoleActivity;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UserStorage;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.AnalyticsHelper;
import cn.teltaren.xxt.view.TelEdittext;

import com.chinaMobile.MobileAgent;

import cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every bound control and as the callback for queryAccount and
 * login, so both network replies arrive in onGetResult.
 */
public class LoginActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
  private ImageView backButton;
  ImageView cleanPasswordImage;
  private RelativeLayout passwordLayout;
  private LinearLayout quickLoginLayout;
  private TextView registerText;
  private TextView createAccountText;// 快速登录带激活
  private RelativeLayout operateLayout;// 快速登录
  private RelativeLayout operate2Layout;// 带激活的快速登录
  private ImageView backgroundImage;
  // 找回密码
  private TextView forgetPasswordText;

  EditText accountEditText = null;
  TelEdittext telEditText = null; // 快可智课手机号输入框
  EditText passwordEditText = null;
  private TextView dynamicPasswordText = null;// 快速登录
  private Button loginButton = null;
  /**
   * Set to the newest login screen in onCreate and never cleared in this class, so other screens
   * can reach it.
   */
  static public Activity instance;
  private SharedPreferences preferences = null;
  /**
   * Decrypted stored user name; it stays at its previous value when nothing is stored or
   * decryption throws.
   */
  String savedAccount = "";
  private String tempText;
  private Context loginContext;
  private BaseApplication baseApp;
  private TextView openAccountText;
  private String remarkText = "";
  private String savedPassword = "";
  /**
   * Defaults to "88" and is replaced by a non-empty "id" string extra, then forwarded unchanged to
   * the role-selection screen.
   */
  private String targetId = "";

  /**
   * Values read in this class: 2 empties the restored password, 3 and 4 change what the back
   * button does, and 100 is passed on to the guangdong-style role screen.
   */
  private int fromType = 0;
  /**
   * When this holds "relogin", a successful login also shows a school-transfer toast.
   */
  private String jxFrom = "";// 转校后重新登录的标识
  Intent intent;
  Bundle extras;

  /**
   * 记住上次verify通过的用户名。
   */
  public static String verifiedAccount = "";

  /**
   * Set to false on every click and on the first HOME or BACK press, and set back to true in
   * onResume.
   */
  boolean inForeground = true;
  Handler handler = new Handler();
  Runnable loginRunnable = new OverlayWarningTask(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.login_activity);
    instance = this;
    // Must run before initViews, because initViews reads fromType to decide whether to empty the
    // password and to hide the create-account link.
    readIntentExtras();
    initViews();
    AppGlobals.unreadCount = 1;

    // Listens for system-dialog close and screen-off broadcasts through UIUtil's broadcast
    // manager; onDestroy unregisters the receiver from the same manager.
    IntentFilter closeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    closeFilter.addAction(Intent.ACTION_SCREEN_OFF);
    UIUtil.getBroadcastManager(this).registerReceiver(closeReceiver, closeFilter);

  }

  /**
   * fromType and jxFrom are read only when their keys are present, so they otherwise keep the
   * defaults 0 and "".
   */
  private void readIntentExtras() {
    extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("fromType")) {
        fromType = extras.getInt("fromType");
      }
      if (extras.containsKey("act_jx_from")) {
        jxFrom = extras.getString("act_jx_from");
      }
    }

    // For example, an "id" extra of "5" gives targetId "5", while a missing or empty extra leaves
    // "88".
    targetId = "88";
    String targetId1_String = getIntent().getStringExtra("id");
    if (!TextUtils.isEmpty(targetId1_String)) {
      targetId = targetId1_String;
    }
  }

  /**
   * 保存登录信息
   * */
  private void saveLoginInfo(String session) {
    // Writes the session in plain text, the account through TripleDesCipher and the password
    // through SimpleCrypto. If either cipher throws, upwd is stored empty. If the account
    // encryption is the one that fails, the stored uname keeps its earlier value.
    Editor ed2 = preferences.edit();
    ed2.putString("session", session);
    String uname = null;
    // The phone-number build reads the TelEdittext and removes every space, so "12 34 56" is saved
    // as "123456".
    if ("com.kuaike.app".equals(pkName)) { // 快可智课手机号去空格
      uname = telEditText.getText().toString().trim().replaceAll(" ", "");
    } else {
      uname = accountEditText.getText().toString().trim();
    }
    try {
      ed2.putString("uname", TripleDesCipher.encrypt3Des(uname));
      ed2.putString("upwd", SimpleCrypto.encrypt("PLACEHOLDER_CRYPTO_KEY", passwordEditText.getText().toString().trim()));
    } catch (Exception e) {
      ed2.putString("upwd", "");// 发生异常不保存密码
    }
    // commit writes synchronously, so the values are on disk before onGetResult goes on to open
    // the next screen.
    ed2.commit();
  }

  /**
   * 登出时清理数据
   * 
   * @param flag
   *          为1时同时清除用户名
   * */
  private void clearLoginInfo(int flag) {
    // 清除用户名和密码
    Editor editor = preferences.edit();
    // Only flag 1 erases the stored account; every caller here passes 2, so the account survives
    // logout.
    if (flag == 1) {
      editor.putString("uname", "");
    }
    // 教师版保留密码
    if (!"cn.teltaren.xxt.android.teacher".equals(this.getPackageName())) {
      // Every build except the teacher package loses the stored password here.
      editor.putString("upwd", "");
    }
    editor.commit();

    BaseApplication baseApp = (BaseApplication) getApplication();
    // Resets the current role and tag held by BaseApplication to null, in addition to erasing the
    // credentials.
    BaseApplication.setCurrentRole(null);
    ((BaseApplication) getApplication()).setCurrentTag(null);
    // 清库
    DatabaseHelper.exitDb(112, 2);
    // Exceptions from saving a null user are only printed, so the cleanup never stops the caller.
    try {
      UserStorage.saveUser(loginContext, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 隐藏软键盘事件
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Touches that no child view consumes close the soft keyboard before normal touch handling
    // runs.
    KeyboardUtility.closeKeyboard(this);
    return super.onTouchEvent(event);
  }

  /**
   * 初始化控件
   */
  private void initViews() {
    // loginContext and preferences are first assigned here, and onClick, onGetResult and onResume
    // rely on them; onResume still checks preferences for null.
    loginContext = this;
    // login.xml holds the keys session, uname and upwd that saveLoginInfo writes and
    // clearLoginInfo clears.
    preferences = getSharedPreferences("login.xml", Context.MODE_PRIVATE);
    baseApp = ((BaseApplication) getApplication());
    /* 进行登录界面的初始化 */
    backButton = (ImageView) this.findViewById(R.id.login_back_id);// 返回按钮
    backgroundImage = (ImageView) this.findViewById(R.id.login_background);
    passwordLayout = (RelativeLayout) findViewById(R.id.login_editText_password_layout);// 是否显示清空小红叉的布局
    cleanPasswordImage = (ImageView) findViewById(R.id.login_editText_clean_password);// 清空小红叉
    accountEditText = (EditText) findViewById(R.id.login_editText_personName);// 用户输入框
    telEditText = (TelEdittext) findViewById(R.id.jx_login_editText_personName);// 快可智课手机号输入框
    passwordEditText = (EditText) findViewById(R.id.login_editText_password);// 密码输入框
    dynamicPasswordText = (TextView) findViewById(R.id.login_dynamic_password);// 动态密码
    // The phone-number build swaps the plain account field for a numeric TelEdittext. From then on
    // every read of the account in this class uses telEditText for that build.
    if ("com.kuaike.app".equals(pkName)) {
      accountEditText.setVisibility(View.GONE);
      telEditText.setVisibility(View.VISIBLE);
      telEditText.setTextSize(18);
      telEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
      telEditText.setHint("请输入手机号");
      passwordEditText.setTextSize(18);
      dynamicPasswordText.setText("重置密码");
    }

    loginButton = (Button) findViewById(R.id.login_btn);// 登录按钮
    openAccountText = (TextView) findViewById(R.id.tv_open);// 开通业务
    quickLoginLayout = (LinearLayout) findViewById(R.id.login_first_gd_layout);
    registerText = (TextView) findViewById(R.id.login_registration_account);// 注册新用户
    createAccountText = (TextView) findViewById(R.id.tv_create_account);// 快速登录带激活
    operateLayout = (RelativeLayout) findViewById(R.id.operate_layout);// 快速登录
    operate2Layout = (RelativeLayout) findViewById(R.id.operate2_layout);// 带激活的快速登录

    // 找回密码
    forgetPasswordText = (TextView) findViewById(R.id.tv_forget_psw);

    // 绑定事件
    backButton.setOnClickListener(this);
    cleanPasswordImage.setOnClickListener(this);
    quickLoginLayout.setOnClickListener(this);
    registerText.setOnClickListener(this);
    loginButton.setOnClickListener(this);
    dynamicPasswordText.setOnClickListener(this);
    openAccountText.setOnClickListener(this);
    createAccountText.setOnClickListener(this);
    forgetPasswordText.setOnClickListener(this);

    // Only the listed packages show the back button; any other build hides it.
    if ("cn.teltaren.xxt.guangdong".equals(pkName) || "teltaren.xxt.gz".equals(pkName) || "cn.teltaren.xxt".equals(pkName)
        || "cn.teltaren.xxt.zhejiang".equals(pkName) || "cn.teltaren.xxt.android.teacher".equals(pkName)
        || "cn.qtong.xxt.shandong".equals(pkName) || "cn.teltaren.xxt.hebei".equals(pkName)
        || "com.kuaike.app".equals(pkName)) {
      backButton.setVisibility(View.VISIBLE);
    } else {
      backButton.setVisibility(View.GONE);
    }

    // Decryption failures are only printed, and the account field is then filled with whatever
    // savedAccount already held.
    String uname1_String = preferences.getString("uname", "");
    if (uname1_String != null && uname1_String.length() > 0) {
      try {
        savedAccount = TripleDesCipher.decrypt3Des(uname1_String);
      } catch (Exception e) {

        e.printStackTrace();
      }
    }
    String upwd_String = preferences.getString("upwd", "");
    if ("com.kuaike.app".equals(pkName)) {
      telEditText.setText(savedAccount);
    } else {
      accountEditText.setText(savedAccount);
    }
    try {
      if (upwd_String != null && upwd_String.length() > 0) {
        savedPassword = SimpleCrypto.decrypt("PLACEHOLDER_CRYPTO_KEY", upwd_String);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A stored password is dropped when no account was recovered, so a password is never shown
    // without an account.
    if (savedAccount == null || savedAccount.length() == 0) {
      savedPassword = "";
    }
    passwordEditText.setText(savedPassword);
    // The clear icon appears only when a non-empty password was restored.
    if (!TextUtils.isEmpty(passwordEditText.getText().toString())) {
      cleanPasswordImage.setVisibility(View.VISIBLE);
    }

    // fromType 2 empties the password field after it has been restored.
    switch (fromType) {
      case 2:
        // 除去密码
        passwordEditText.setText("");
        break;
    }

    // 根据不同版本显示注册按钮
    if (pkName.equals("cn.teltaren.xxt")) {
      openAccountText.setVisibility(View.GONE);
    }
    // Each build gets its own set of visible entry points and background image. The guangdong
    // build uses the second operate layout, and fromType 3 hides its create-account link.
    if (pkName.equals("cn.teltaren.xxt.guangdong")) {
      if (fromType == 3) {
        createAccountText.setVisibility(View.GONE);
      } else {
        createAccountText.setVisibility(View.VISIBLE);
      }
      operateLayout.setVisibility(View.GONE);
      operate2Layout.setVisibility(View.VISIBLE);
      quickLoginLayout.setVisibility(View.GONE);
      registerText.setVisibility(View.GONE);
      openAccountText.setVisibility(View.GONE);
      backgroundImage.setBackgroundResource(R.drawable.new_login_background_gd);
    } else if (pkName.equals("cn.teltaren.xxt")) {
      quickLoginLayout.setVisibility(View.GONE);
      registerText.setVisibility(View.GONE);
      openAccountText.setVisibility(View.GONE);
      backgroundImage.setBackgroundResource(R.drawable.login_background_fj);
    } else if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {// 浙江版
      quickLoginLayout.setVisibility(View.GONE);
      if (BaseApplication.getAppConfig().getConfig().getSubversion() == 0) {
        registerText.setVisibility(View.VISIBLE);
      } else {
        registerText.setVisibility(View.VISIBLE);
      }
      openAccountText.setVisibility(View.GONE);
      // Subversion 0 and 1 select the two backgrounds; any other value keeps the layout's default
      // background.
      if (BaseApplication.getAppConfig().getConfig().getSubversion() == 0) {
        backgroundImage.setBackgroundResource(R.drawable.login_background_zj);
      } else if (BaseApplication.getAppConfig().getConfig().getSubversion() == 1) {
        backgroundImage.setBackgroundResource(R.drawable.login_background_zj2);
      }
    } else if (pkName.equals("teltaren.xxt.gz")) {
      openAccountText.setVisibility(View.VISIBLE);
      quickLoginLayout.setVisibility(View.GONE);
      registerText.setVisibility(View.GONE);
      openAccountText.setText("开通和校园");
      backgroundImage.setBackgroundResource(R.drawable.login_background_gz);
    } else if (pkName.equals("com.kuaike.app")) {// 快可智课
      openAccountText.setVisibility(View.VISIBLE);
      quickLoginLayout.setVisibility(View.GONE);
      registerText.setVisibility(View.VISIBLE);
      // Shows the version name in a disabled view, so taps on it never reach onClick.
      openAccountText.setText("版本号：v" + getVersionName(this));
      openAccountText.setEnabled(false);
      backgroundImage.setBackgroundResource(R.drawable.login_background_jx);
    } else if ("cn.teltaren.xxt.hebei".equals(pkName) || "cn.qtong.xxt.shandong".equals(pkName)) {// 河北版、山东版
      quickLoginLayout.setVisibility(View.GONE);
      registerText.setVisibility(View.GONE);
      openAccountText.setVisibility(View.GONE);
      backgroundImage.setBackgroundResource(R.drawable.sd_login_logo);
    } else {
      if ("cn.teltaren.xxt.hebei".equals(pkName)) {// 河北版
        quickLoginLayout.setVisibility(View.GONE);
        registerText.setVisibility(View.GONE);
        openAccountText.setVisibility(View.GONE);
        backgroundImage.setBackgroundResource(R.drawable.login_background_gd);
      } else {
        backgroundImage.setBackgroundResource(R.drawable.login_background_gd);
      }
    }
    // The watchers are attached after the fields are prefilled, so the setText calls above do not
    // trigger them.
    accountEditText.addTextChangedListener(new LoginAccountWatcher(this));
    telEditText.addTextChangedListener(new LoginFieldWatcher(this)); // 监听输入以显示清除输入文本按钮
    passwordEditText.addTextChangedListener(new LoginClearButtonWatcher(this));
  }

  @Override
  public void onClick(View v) {
    inForeground = false;
    int id = v.getId();
    // 已有用户快速登录 用户点击登录
    if (id == R.id.login_btn) {
      // The empty-account check uses whichever account field the build shows, and the method stops
      // at the first empty field with a toast.
      if ("com.kuaike.app".equals(pkName)) {// 快可智课
        if (TextUtils.isEmpty(telEditText.getText().toString())) {
          UIUtil.showToast(loginContext, "账号不可为空!");
          return;
        }
      } else {
        if (TextUtils.isEmpty(accountEditText.getText().toString())) {
          UIUtil.showToast(loginContext, "账号不可为空!");
          return;
        }
      }

      if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
        UIUtil.showToast(loginContext, "密码不可为空!");
      } else {
        // 广东版先验证账号是否存在
        if (pkName.equals("cn.teltaren.xxt.guangdong") && !accountEditText.getText().toString().trim().equals(verifiedAccount)) {
          // 查看账号是否存在，进行动态密码还是原密码登录
          DialogUtil.showProgressDialog(this, "登录中....");
          // The guangdong build skips this query when the trimmed account matches verifiedAccount.
          // The reply arrives as cmd 10009, and onGetResult closes the progress dialog.
          AccountApi.getInstance().queryAccount(this, accountEditText.getText().toString(), this);
        } else {
          doLogin();
        }

      }
    } else if (id == R.id.login_dynamic_password) {
      // QuickLoginActivity chooses its mode from the type extra: 1 for dynamic password, which
      // forgot-password also uses with its own title, 2 for quick login and 3 for registration.
      intent = new Intent(this, QuickLoginActivity.class);
      extras = new Bundle();
      extras.putInt("type", 1);// 动态密码登录标识
      intent.putExtras(extras);
      startActivity(intent);
    } else if (id == R.id.tv_forget_psw) {
      intent = new Intent(this, QuickLoginActivity.class);
      extras = new Bundle();
      extras.putInt("type", 1);// 动态密码登录标识
      extras.putString("title", "忘记密码");
      intent.putExtras(extras);
      startActivity(intent);
    } else if (id == R.id.tv_open) {
      if (pkName.equals("teltaren.xxt.gz")) {
        ActivityNavigator.startActivity(this, OpenBusinessInputNameActivity.class);
      } else {
        ActivityNavigator.startActivity(this, OpenBusinessActivity.class);
      }
    } else if (id == R.id.login_back_id) {
      // fromType 4, or fromType 3 in the guangdong build, just closes the screen. In every other
      // case the user is logged out with the account kept, then sent to the main activity; the
      // guangdong build opens it on tab 1.
      if (fromType == 4) {
        LoginActivity.this.finish();
      } else if (pkName.equals("cn.teltaren.xxt.guangdong") && fromType == 3) {
        LoginActivity.this.finish();
      } else {
        clearLoginInfo(2);
        if ("cn.teltaren.xxt.guangdong".equals(getPackageName())) {
          Bundle b = new Bundle();
          b.putInt("currentTab", 1);
          ActivityLauncher.startActivity(this, ActivityNames.mainActivity, b);
        } else {
          ActivityLauncher.startActivityByAction(this, ActivityNames.mainActivity);// 返回到主页面
        }
      }
    } else if (id == R.id.login_editText_clean_password) {
      passwordEditText.setText("");
      // Tapping the clear icon runs the full logout cleanup as well, which resets the role, tag
      // and database along with the stored password.
      clearLoginInfo(2);
    } else if (id == R.id.login_first_gd_layout) {
      intent = new Intent(this, QuickLoginActivity.class);
      extras = new Bundle();
      extras.putInt("type", 2);// 快速登录标识
      intent.putExtras(extras);
      startActivity(intent);
    } else if (id == R.id.login_registration_account || id == R.id.tv_create_account) {
      // Only the create-account link reports statistics; the register link opens registration
      // directly.
      if (v.getId() == R.id.tv_create_account) {
        if (pkName.equals("cn.teltaren.xxt.guangdong")) {
          sendMessage("user_register", "2", 1, "2", "1");
        }
        // 注册按钮事件统计
        AnalyticsHelper.recordEvent(this, "user_register");
      }
      intent = new Intent(this, QuickLoginActivity.class);
      extras = new Bundle();
      extras.putInt("type", 3);// 注册标识
      intent.putExtras(extras);
      startActivity(intent);
    }
  }

  @Override
  protected void sendMessage(String eventCode, String trackType, int userId, String trackState, String trackProperty) {
    if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
      if (role == null) {
        StatApi.getInstance().reportEvent(loginContext, true, 103, trackType, "1", eventCode, userId, trackState, trackProperty,
            new LoginEmptyCallBack(this));
      } else {
        StatApi.getInstance().reportEvent(loginContext, false, 103, trackType, "1", eventCode, userId, trackState, trackProperty,
            new LoginIgnoreCallBack(this));
      }
    }
  }

  /**
   * Opens a progress dialog that onGetResult closes. The password is sent untrimmed, while
   * saveLoginInfo stores it trimmed.
   */
  private void doLogin() {
    DialogUtil.showProgressDialog(this, "正在登录....");
    // The phone-number build removes all spaces from the number before sending it, in the same way
    // saveLoginInfo does.
    if (pkName.equals("com.kuaike.app")) {// 快可智课
      // 快可智课手机号去空格
      String jxTelNo = telEditText.getText().toString().trim().replaceAll(" ", "");
      AccountApi.getInstance().login(this, this.loginContext, jxTelNo, passwordEditText.getText().toString(), this);
    } else {
      AccountApi.getInstance().login(this, this.loginContext, accountEditText.getText().toString(), passwordEditText.getText().toString(), this);
    }
  }

  private void showAccountNotExistDialog() {
    // The dialog cannot be cancelled, so the back key and taps outside it do not close it; only
    // its two buttons act on it.
    AlertDialog mDialog = new AlertDialog.Builder(this).create();
    mDialog.setCancelable(false);
    // show comes before setContentView because AlertDialog installs its own layout when first
    // shown, and that layout would replace the custom one.
    mDialog.show();
    Window window = mDialog.getWindow();

    window.setContentView(R.layout.public_updata_dialog);
    TextView title = (TextView) window.findViewById(R.id.public_updata_title);
    TextView content = (TextView) window.findViewById(R.id.public_updata_content);
    TextView cancle = (TextView) window.findViewById(R.id.public_updata_cancle);
    TextView submit = (TextView) window.findViewById(R.id.public_updata_submit);

    window.findViewById(R.id.public_updata_line3);

    title.setText(" 温馨提示：");
    content.setText("您输入的账号不存在，请重新输入或立即注册！");
    cancle.setText("取消");
    submit.setText("立即注册");
    cancle.setOnClickListener(new LoginDismissDialogListener(this, mDialog));
    submit.setOnClickListener(new LoginOpenBusinessListener(this, mDialog));
  }

  @Override
  public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    // Every reply closes the progress dialog first. A non-zero errorCode or a null body only shows
    // a network toast.
    DialogUtil.closeProgressDialog();
    if (errorCode != 0 || json == null) {
      Toast.makeText(LoginActivity.this, "网络连接出错，请检查网络...", Toast.LENGTH_SHORT).show();
      return;
    }
    if ("10009".equals(cmd)) {

      // status stays at -1 when the status field cannot be parsed. If status parses but msg does
      // not, msg stays "" and the fallback text is shown, for example status 9 gives "登陆失败请重试".
      int status = -1;
      String msg = "";
      try {
        status = json.getInt("status");
        msg = json.getString("msg");
      } catch (JSONException e1) {
        e1.printStackTrace();
      }

      if (status != -1) {
        if (status == 1) {
          // Status 1 means a first login: FirstLoginActivity opens with the account as telNo, with
          // spaces removed in the phone-number build.
          Toast.makeText(LoginActivity.this, "您未登录过，第一次登陆需要设置密码", Toast.LENGTH_SHORT).show();
          Intent intent = new Intent(LoginActivity.this, FirstLoginActivity.class);
          if ("com.kuaike.app".equals(pkName)) {
            // 快可智课获取手机号
            String jxAccount = telEditText.getText().toString().trim();
            intent.putExtra("telNo", jxAccount.replaceAll(" ", ""));
          } else {
            intent.putExtra("telNo", accountEditText.getText().toString());
          }
          startActivity(intent);
        } else if (status == 2) {
          // onClick queries only when the password is non-empty, so this normally passes and
          // performs the real login, unless the field was emptied while the query was pending.
          if (!TextUtils.isEmpty(verifiedAccount) || !TextUtils.isEmpty(passwordEditText.getText().toString())) {// 如果认证过并拿到了密码则再次登录一次
            doLogin();
          }
          // Recording the trimmed account means the next login tap with the same account goes
          // straight to doLogin without querying again.
          if ("com.kuaike.app".equals(pkName)) { // 快可智课
            verifiedAccount = telEditText.getText().toString().trim().replaceAll(" ", "");
          } else {
            verifiedAccount = accountEditText.getText().toString().trim();
          }
        } else if (status == 3) {
          showAccountNotExistDialog();
          Toast.makeText(LoginActivity.this, "用户不存在，请开通业务", Toast.LENGTH_SHORT).show();
        } else if (status == 4) {
          Toast.makeText(LoginActivity.this, "用户已注销", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(LoginActivity.this, msg != null && msg.length() > 0 ? msg : "登陆失败请重试", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(LoginActivity.this, "登陆失败请重试", Toast.LENGTH_SHORT).show();
      }

    } else if ("10001".equals(cmd)) {// 用户登录

      // cmd 10001 counts as success only when the parsed bean is non-null and its state is 1.
      LoginBean loginResult = FastJsonUtil.parseObject(json.toString(), LoginBean.class);
      if (loginResult != null && loginResult.getState() == 1) {// 登录成功
        // Saving and then reloading the user fills the stored user. Failures are only printed, so
        // the session is still saved.
        try {// 保存用户数据
          UserStorage.saveUser(loginContext, loginResult);
          UserStorage.loadUser(loginContext);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Reads the fields as they are now, not as they were sent, when it stores the account and
        // password.
        saveLoginInfo(loginResult.getSession());// 保存session和uname和password
        BaseApplication baseApp = ((BaseApplication) getApplication());
        baseApp.setExitFlag(0);// 已登录：下次启动自动登录(退出登录时置 1)
        BaseApplication.setRoles(loginResult.getItems());// 记住身份集合
        ((BaseApplication) getApplication()).setCurrentTag(loginResult.getSession());

        Role r = null;
        // r is set only when exactly one role came back; with zero or several roles it stays null
        // and the guangdong restriction below is skipped.
        if (loginResult.getItems() != null && loginResult.getItems().size() == 1) {
          if (loginResult.getItems().get(0)!=null)  r = loginResult.getItems().get(0);
        }
        // For a guangdong single role with level 1 and zero join and user ids, only a toast is
        // shown and the login screen stays open.
        if ("cn.teltaren.xxt.guangdong".equals(pkName) && r != null && r.getLevel() == 1 && r.getJoinId() == 0 && r.getUserId() == 0) {// 广东版中该角色暂不可用
          UIUtil.showToast(loginContext, "该角色暂时不能使用，如有疑问请联系班主任。");
        } else {
          Bundle bundle = null;
          Intent intent;
          // These four builds open the guangdong-style role screen, which gets fromType only when
          // it is 100; every other build always passes fromType to SettingSelectRoleActivity.
          if ("cn.teltaren.xxt.guangdong".equals(pkName) || "com.kuaike.app".equals(pkName) || "cn.teltaren.xxt.android.teacher".equals(pkName)
              || "cn.teltaren.xxt.zhejiang".equals(pkName)) {
            intent = new Intent(LoginActivity.this, GDSettingSelectRoleActivity.class);
            if (fromType == 100) {
              LogUtil.showLog("[app]", "是从积分页面过来的啦");
              bundle = new Bundle();
              bundle.putInt("fromType", 100);
            }
          } else {
            intent = new Intent(LoginActivity.this, SettingSelectRoleActivity.class);
            intent.putExtra("fromType", fromType);
          }
          if (bundle != null) {
            intent.putExtras(bundle);
          }
          intent.putExtra("id", targetId);
          startActivity(intent);
          if (jxFrom.equals("relogin")) {// 转校后重新登录的提示
            ToastUtil.showToast(loginContext, "转校审核通过,已转入" + role.getSchoolName());
          }

          // Finishes any join-class, search or quick-login screen still referenced, so none of
          // them stays behind the role-selection screen.
          if (JoinClassMethodActivity.activeInstance != null) {
            JoinClassMethodActivity.activeInstance.finish();
          }
          if (InputClassCodeActivity.activeInstance != null) {
            InputClassCodeActivity.activeInstance.finish();
          }
          if (JoinClassInfoActivity.activeInstance != null) {
            JoinClassInfoActivity.activeInstance.finish();
          }
          if (SearchClassActivity.activity != null) {
            SearchClassActivity.activity.finish();
          }
          if (QuickLoginActivity.instance != null) {
            QuickLoginActivity.instance.finish();
          }

          // The session counter goes up by one on each guangdong login, for example 3 becomes 4,
          // before the survival event is reported.
          if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
            // 重新登录时在上一次的计数上加一
            int count = BaseApplication.getInstance().getSessionState();
            BaseApplication.getInstance().setSessionState(count + 1);
            LogUtil.showLog("dev", "count2:" + BaseApplication.getInstance().getSessionState());
            sendMessage("survival_time_xiaoxuntong", "2", 1, "2", "1");

            MobileAgent.onEvent(this, "survival_time_xiaoxuntong");
          }

          // Closing the login screen keeps back navigation from returning to it from role
          // selection.
          finish();
        }
      } else if (loginResult != null) {
        LogUtil.showLog("app", loginResult.getMsg());
        Toast.makeText(loginContext, loginResult.getMsg(), Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(loginContext, "用户名或密码错误，请您再次输入", Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * 程序退出
   */
  @Override
  public void onBackPressed() {

    // Reloads the current role first. If there is none, a placeholder Role with user id 112 and
    // user type 2 is installed before the screen closes.
    role = BaseApplication.getCurrentRole();

    if (role == null) {
      Role role = new Role();
      role.setUserId(112);
      role.setUserType(2);
      BaseApplication baseApp = ((BaseApplication) getApplication());
      BaseApplication.setCurrentRole(role);
    }

    finish();
  }

  public static String getVersionName(Context context) {
    // Depends on queryPackageInfo, which returns null when the package lookup throws.
    return queryPackageInfo(context).versionName;
  }

  public static int getVersionCode(Context context) {
    return queryPackageInfo(context).versionCode;
  }

  private static PackageInfo queryPackageInfo(Context context) {
    PackageInfo pi = null;
    try {
      pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pi;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first press of HOME or BACK counts, and the event still goes to the default
    // handling, so onBackPressed still runs.
    if ((keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
      inForeground = false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    inForeground = true;
    // The guangdong build empties both fields on every resume, so a returning user always starts
    // with blank fields.
    if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
      accountEditText.setText("");
      passwordEditText.setText("");
    } else if (preferences != null) {
      // 登录回显账号
      String uname1_String = preferences.getString("uname", "");
      // Other builds decrypt the stored account again and fill the account field only when it is
      // empty, so text the user typed is not overwritten.
      if (uname1_String != null && uname1_String.length() > 0) {
        try {
          savedAccount = TripleDesCipher.decrypt3Des(uname1_String);
        } catch (Exception e) {

          e.printStackTrace();
        }

      }

      if (("com.kuaike.app").equals(pkName)) {// 快可智课
        if (telEditText.getText().toString().length() == 0) {
          telEditText.setText(savedAccount);
        }
      } else {
        if (accountEditText.getText().toString().length() == 0) {
          accountEditText.setText(savedAccount);
        }
      }
      // The password field is touched only when no account is stored, and then only an empty field
      // is set, so a typed password stays in place.
      if (savedAccount == null || savedAccount.length() == 0) {
        savedPassword = "";
        if (passwordEditText.getText().toString().length() == 0) {
          passwordEditText.setText(savedPassword);
        }
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters the receiver from the same broadcast manager that onCreate registered it with.
    UIUtil.getBroadcastManager(this).unregisterReceiver(closeReceiver);
  }

  @Override
  protected void onStop() {
    super.onStop();

  }

  /**
   * Field initialisers run while the activity is constructed, so the receiver exists before
   * onCreate registers it.
   */
  private BroadcastReceiver closeReceiver = new HomeKeyReceiver(this);

}
