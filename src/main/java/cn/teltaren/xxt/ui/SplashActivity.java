/*
 * Runs the splash screen. On start it finishes at once if the task was only brought to the front;
 * otherwise it posts SplashInitRunnable after 100 ms and turns notifications off. The
 * version-check reply in onGetResult chooses where to go next. A new version with a download URL
 * shows the update dialog. Otherwise an exit flag of 1, a missing loginBean or role, or a role
 * user id of 112 leads to login, and anything else leads to the main screen. Because
 * setDefaultRole writes id 112, a default role always routes to login.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.NetUtil;
import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.updataResponse;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.TripleDesCipher;

import org.json.JSONObject;

public class SplashActivity extends XXTBaseActivity implements IApiCallBack {
	private boolean hasNewVersion;
	String downloadUrl;
	private String updateMessage;
	/**
	 * sessionId holds the app's version name, which is sent with the version check.
	 */
	private String appVersion, sessionId;
	BaseApplication app;
	private boolean networkAvailable;
	private final int delayMillis=100;
	/**
	 * A value of 1 hides the dialog's "later" button and its separator line.
	 */
	private int hardUpgrade;
	
	private SharedPreferences loginPrefs = null;
	String savedUsername = null;//用户名
	String savedPassword = null;//密码
	LoginBean loginBean = null;
	Role currentRole = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_fj_activity);

		app = (BaseApplication) getApplicationContext();
		networkAvailable = NetUtil.detectNetStatus(mContext);
		currentRole = BaseApplication.getCurrentRole();

		Intent mainIntent = getIntent();
		int flags = mainIntent.getFlags();

		// FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was surfaced, so the startup
		// sequence is not run a second time.
		if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			new Handler().postDelayed(new SplashInitRunnable(this), delayMillis);
			BaseApplication app = (BaseApplication) getApplication();
			app.setNotifyEnabled(false);
		}
	}

	/**
	 * 获取保存的用户名，密码
	 */
	final void restoreLoginCredentials() {
		// The username is decrypted only when non-empty, and the password whenever a value is
		// present. An exception skips the remaining steps, so savedPassword can stay null.
		loginPrefs = this.getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		savedUsername = loginPrefs.getString("uname", "");
		String pwd = loginPrefs.getString("upwd", "");
		try {
			if (!savedUsername.equals("")) {
				savedUsername = TripleDesCipher.decrypt3Des(savedUsername);	
			}
			if(pwd != null) {
				savedPassword = SimpleCrypto
						.decrypt(
								"PLACEHOLDER_CRYPTO_KEY", 
								pwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	/**
	 * 设置默认的Role
	 */
	final void setDefaultRole() {
		// User id 112 is the value onGetResult treats as "not logged in", so this role sends the
		// user to login.
		Role role = new Role();
		role.setUserType(2);
		role.setUserId(112);
		BaseApplication app = (BaseApplication) getApplication();
		BaseApplication.setCurrentRole(role);
		currentRole = BaseApplication.getCurrentRole();
	}

	/**
	 * 请求版本信息 
	 */
	final void requestVersionCheck() {
		sessionId = app.getVersionName();
		SchoolApi.getInstance().checkAppVersion(this,sessionId, this);
	}

	final void goToLogin() {
		startActivity(new Intent(SplashActivity.this, LoginActivity.class));
		finish();
	}

	final void goToMain() {
		ActivityLauncher.startActivityByAction(this, ActivityNames.mainActivity);
		finish();
	}

	public void showUpdateDialog(String apkLocalPath) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog cannot be dismissed with back; with hardUpgrade 1 the update button is the
		// only visible choice.
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_updata_dialog);
		TextView title=(TextView)	window.findViewById(R.id.public_updata_title);
		TextView t = (TextView) window.findViewById(R.id.public_updata_content);
		TextView cancle = (TextView) window.findViewById(R.id.public_updata_cancle);
		TextView submit = (TextView) window.findViewById(R.id.public_updata_submit);
		View view = window.findViewById(R.id.public_updata_line3);
		
		title.setText(" 提 示：");
		t.setText(updateMessage);
		cancle.setText("以后再说");
		submit.setText("立即更新");
		if (hardUpgrade==1) {
			cancle.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
		t.setMovementMethod(ScrollingMovementMethod.getInstance());
		cancle.setOnClickListener(new SplashDialogConfirmListener(this, dialog));
		// The caller passes the app name string from resources as apkLocalPath.
		submit.setOnClickListener(new SplashDownloadClickListener(this, dialog, apkLocalPath));
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		if (errorCode == 0) {
			// Only cmd 50004 is acted on. Other codes leave the splash screen as it is.
			if ("50004".equals(cmd)) {
				updataResponse response =FastJsonUtil.parseObject(json.toString(),updataResponse.class);
				// A null response or a state other than 1 skips the update check and goes straight
				// to the login-or-main routing below.
				if(response!=null && response.getState()==1){
					hasNewVersion = response.isHasNew();
					 downloadUrl=response.getDownUrl();
					 updateMessage = response.getUpdateMsg();
					 appVersion = response.getAppVersion();
					 hardUpgrade=response.getIsHardUpgrade();

					// 如果有新版本,显示更新对话框
					if (hasNewVersion && !TextUtils.isEmpty(downloadUrl)) {
						//更新最新版本
						showUpdateDialog(getResources().getString(R.string.fj_app_name));
					}else{//进入应用,查询是否退出标识
						if(app.getExitFlag()==1){
							goToLogin();
						}else {
							//判断是否自动登录
							if(loginBean == null || currentRole == null || currentRole.getUserId()==112){
								goToLogin();
							}
							else {
								goToMain();
							}
						}
					}
				}else{
					//进入应用,查询是否退出标识
					if(app.getExitFlag()==1){
						goToLogin();
					}else {
						//判断是否自动登录
						if (loginBean == null
								|| currentRole == null
								|| currentRole.getUserId()==112) {
							this.goToLogin();
						}
						else {
							goToMain();
						}
					}
				}
			}
		} else {
			// Any non-zero error code shows a toast and opens login in a new task, whatever the
			// cmd.
			Toast.makeText(SplashActivity.this, "网络连接失败...", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}
}
