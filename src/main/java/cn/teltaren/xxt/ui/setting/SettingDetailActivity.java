/*
 * Drives a detailed settings screen whose rows and dialogs depend on the current role and the
 * app's package name. initViews reads the role and application flags, sets the checkboxes and
 * shows or hides rows; bindListeners then attaches handlers. onClick opens child screens, a
 * browser on an introduction URL, or a version check. Password screens are started for a result,
 * and onActivityResult copies the outcome into the checkbox, the application and passwordSet.
 * Server replies arrive in onGetResult, which turns a successful version-check reply into one of
 * the update dialogs; dialog buttons and checkbox changes go to listener classes that receive this
 * activity.
 */
package cn.teltaren.xxt.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.H5Item;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.updataResponse;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.setting.detail.AboutXxtActivity;
import cn.teltaren.xxt.ui.setting.detail.AssistantFunctionActivity;
import cn.teltaren.xxt.ui.setting.detail.ClearDataActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.view.SharePopupWindow;

import com.chinaMobile.MobileAgent;

import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 设置页面,包括几种设置
 * 
 */
public class SettingDetailActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {

	/** 输入密码 */
	private static final int REQUEST_ENTER_PASSWORD = 1;

	/** 密码设置页面 */
	private static final int REQUEST_SET_PASSWORD = 2;
	
	/**
	 * Rebuilt on each tap on the introduction row from the package name and role. A package name
	 * matching no branch leaves the value from an earlier tap, or null on the first tap, and that
	 * value is still passed to the browser.
	 */
	private String introUrl;

	/**
	 * Read once in initViews and not refreshed, so a role change while this screen is open is not
	 * reflected.
	 */
	private Role currentRole;

	private Bundle browserArgs;

	private PopupWindow popupWindow;

	private SharedPreferences prefs;
	/**
	 * Per-phone preference file opened in initViews; savePasswordState writes its "password" key.
	 */
	private SharedPreferences passwordPrefs;

	private CheckBox msgCheckBox;
	private CheckBox passwordSwitch;
	private CheckBox draftSaveCheckBox;
	
	private ImageView backButton;
	private ImageView passwordImage;

	private View msgLineView;
	private View settingLine;
	private View settingLine1;
	private LinearLayout msgLayout;
	private LinearLayout clearDataLayout = null;
	private LinearLayout setPicLayout;
	private LinearLayout checkVersionLayout;
	private LinearLayout changePwdLayout;
	private LinearLayout functionIntroLayout;
	private LinearLayout welcomeLayout;
	private LinearLayout assistantFunctionLayout;
	private View draftSaveLine;
	private LinearLayout draftSaveLayout;
	private LinearLayout shareFriendsLayout = null;
	private LinearLayout aboutXxtLayout;

	private TextView versionView;

	/**
	 * Cached copies of application flags taken in initViews. passwordSet also decides which
	 * password screen opens and is updated in onActivityResult, while draftRetained keeps its
	 * default of true unless the draft row is set up.
	 */
	private boolean msgEnabled = false;
	private boolean passwordSet = false;
	private boolean draftRetained = true;

	private String versionName;

	/**
	 * These update fields are filled only from a successful version-check reply in onGetResult;
	 * the update dialogs then render updateMessage as HTML.
	 */
	private String appVersion;
	String packageName;
	private boolean hasNewVersion;
	private String updateMessage;
	private int hardUpgrade;
	String downloadUrl;
	SharePopupWindow sharePopupWindow = null;
	BaseApplication app;
	private Intent passwordIntent;
	private Context context;
	private ImageView arrowView;

	/**
	 * Created during construction with this activity as its owner, before onCreate runs.
	 */
	private View.OnClickListener shareDialogClickListener = new ShareDialogClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android refuses window
		// features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_detail_activity);
		initViews();
		bindListeners();

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		// Kept as a Context for onGetResult, which reads string resources and shows toasts through
		// it.
		context = this;
		currentRole = BaseApplication.getCurrentRole();
		// The cast requires the application class to be BaseApplication; otherwise it throws
		// ClassCastException.
		app = (BaseApplication) getApplicationContext();
		versionName = app.getVersionName();
		packageName = getPackageName();
		backButton = (ImageView) findViewById(R.id.btn_back);
		msgLayout = (LinearLayout) findViewById(R.id.msg_layout);
		msgLineView = findViewById(R.id.msg_line_view);
		msgCheckBox = (CheckBox) findViewById(R.id.cb_msg);
		clearDataLayout = (LinearLayout) findViewById(R.id.setting_clear_data);
		settingLine = findViewById(R.id.setting_line);
		settingLine1 = findViewById(R.id.setting_line1);
		changePwdLayout = (LinearLayout) findViewById(R.id.setting_change_pwd);
		passwordSwitch = (CheckBox) findViewById(R.id.change_password_switch);
		passwordImage = (ImageView) findViewById(R.id.change_password_image);
		setPicLayout = (LinearLayout) findViewById(R.id.setting_set_pic);
		checkVersionLayout = (LinearLayout) findViewById(R.id.setting_check_vesion);
		versionView = (TextView) findViewById(R.id.check_vesion);
		functionIntroLayout = (LinearLayout) findViewById(R.id.setting_function_introduction);
		welcomeLayout = (LinearLayout) findViewById(R.id.setting_welcome);
		assistantFunctionLayout = (LinearLayout) findViewById(R.id.setting_assitant_function);
		shareFriendsLayout = (LinearLayout) findViewById(R.id.setting_share_friends);
		aboutXxtLayout = (LinearLayout) findViewById(R.id.setting_about_xxt);
		draftSaveLine = findViewById(R.id.setting_notify_draft_save_line);
		draftSaveLayout = (LinearLayout) findViewById(R.id.setting_notify_draft_save);
		draftSaveCheckBox = (CheckBox) findViewById(R.id.cb_setting_notify_draft_save);

		
		msgEnabled = app.isMessageEnabled();
		// The checkboxes get their stored state here, before bindListeners attaches the change
		// listener, so this initial setChecked does not fire DetailCheckChangeListener.
		msgCheckBox.setChecked(msgEnabled);

		passwordSet = app.isPasswordSet();
		passwordSwitch.setChecked(passwordSet);
		// 与BaseApplication.isPasswordSet读的是同一个文件
		passwordPrefs = getSharedPreferences(currentRole.getPhone() + "_password.xml", MODE_PRIVATE);

		// For user type 1 the change-password row and its separators become visible, and under one
		// package name the draft row is also set up. Any other type, or no role, hides the
		// change-password row and separators.
		if (currentRole != null && currentRole.getUserType() == 1) {
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {// 广东校讯通
				draftSaveLine.setVisibility(View.VISIBLE);
				draftSaveLayout.setVisibility(View.VISIBLE);
				draftSaveCheckBox.setVisibility(View.VISIBLE);

				// Only in this branch does the draft checkbox get its stored value and a listener,
				// so for other roles and packages it has neither.
				draftRetained = app.isDraftRetained();
				draftSaveCheckBox.setChecked(draftRetained);
				
				draftSaveCheckBox
						.setOnCheckedChangeListener(new DetailSwitchCheckListener(this));
			}
			changePwdLayout.setVisibility(View.VISIBLE);

			settingLine.setVisibility(View.VISIBLE);
			settingLine1.setVisibility(View.VISIBLE);

		} else {
			changePwdLayout.setVisibility(View.GONE);

			settingLine.setVisibility(View.GONE);
			settingLine1.setVisibility(View.GONE);
		}
		
		// 无角色或用户ID为112时，隐藏消息开关和修改密码菜单
		if ("cn.teltaren.xxt".equals(packageName) && (currentRole==null||currentRole.getUserId()==112)) {
			msgLayout.setVisibility(View.GONE);
			msgLineView.setVisibility(View.GONE);
			
			changePwdLayout.setVisibility(View.GONE);
			settingLine.setVisibility(View.GONE);
			settingLine1.setVisibility(View.GONE);
		}
		versionView.setText(versionName);
	}

	private void bindListeners() {

		backButton.setOnClickListener(this);
		clearDataLayout.setOnClickListener(this);
		passwordImage.setOnClickListener(this);
		changePwdLayout.setOnClickListener(this);
		setPicLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		functionIntroLayout.setOnClickListener(this);
		welcomeLayout.setOnClickListener(this);
		assistantFunctionLayout.setOnClickListener(this);
		aboutXxtLayout.setOnClickListener(this);

		msgCheckBox.setOnCheckedChangeListener(
				new DetailCheckChangeListener(this));
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.btn_back) {// 返回
			
			// Calling overridePendingTransition right after onBackPressed gives the closing screen
			// the slide-right animation instead of the default one.
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			
		} else if (id == R.id.setting_clear_data) {// 数据清理
			
			System.gc();
			startActivity(new Intent(this, ClearDataActivity.class));
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			
		} else if (id == R.id.setting_change_pwd
				|| id == R.id.change_password_image) { // 精通密码
			
			// Both the row and its image land here. With no password set, the set-password screen
			// opens under REQUEST_SET_PASSWORD; otherwise the enter-password screen opens under
			// REQUEST_ENTER_PASSWORD. onActivityResult uses that code to decide whether the flag
			// turns on or off.
			if (!passwordSet) {
				passwordIntent = new Intent(this, SettingPasswordActivity.class);
				startActivityForResult(passwordIntent,
						REQUEST_SET_PASSWORD);
			} else {
				passwordIntent = new Intent(this, EnterPasswordActivity.class);
				startActivityForResult(passwordIntent,
						REQUEST_ENTER_PASSWORD);
			}
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			
		} else if (id == R.id.setting_set_pic) {// 图像质量设置
			
			startActivity(new Intent(this, SettingPictureQualityActivity.class));
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			
		} else if (id == R.id.setting_check_vesion) {// 版本检查
			
			checkVersion();
			
		} else if (id == R.id.setting_function_introduction) {// 功能介绍
			
			if ("cn.teltaren.xxt.guangdong".equals(packageName)) {// 广东校讯通
				
				// Like the zhejiang and teacher branches, a missing role falls back to the
				// parent page.
				if (currentRole != null && currentRole.getUserType() == 1) {
					introUrl = "http://"+ UserSession.getInstance().getConfig().getAddress()+ "/upfile/mobile/2.3/index_tea.html";// 教师
				} else {
					introUrl = "http://"+ UserSession.getInstance().getConfig().getAddress()+ "/upfile/mobile/2.3/index.html";// 家长
				}
			} else if ("cn.teltaren.xxt".equals(packageName)) {// cn.teltaren.xxt
				introUrl = "http://"+UserSession.getInstance().getConfig().getAddress()+ "/mobile3/introduction/index.html";
			} else if ("cn.teltaren.xxt.zhejiang".equals(packageName)) {
				// subversion为0时使用v2t版介绍页
				if (BaseApplication.getAppConfig().getConfig().getSubversion() == 0) {
					introUrl = "http://"+UserSession.getInstance().getConfig().getAddress()+ "/mobile/web/views/operateintroduce/v2t/index.html";
				} else {
					// This path ends in "?", so the appended "ut=t" for user type 1 or "ut=p"
					// otherwise is its only query parameter, for example
					// ".../hjy/index.html?ut=t".
					introUrl = "http://"+ UserSession.getInstance().getConfig().getAddress()
							+ "/mobile/web/views/operateintroduce/hjy/index.html?";
					if (currentRole != null && currentRole.getUserType() == 1) {
						introUrl += "ut=t";// 教师
					} else {
						introUrl += "ut=p";// 家长
					}
				}

			} else if ("teltaren.xxt.gz".equals(packageName)) {// teltaren.xxt.gz
				// Here the URL comes from the role's HTML5 item list instead of the server
				// address, and findHtml5IntroUrl returns an empty string when no item fits.
				introUrl = findHtml5IntroUrl();
				
			} else if ("com.kuaike.app".equals(packageName)) {// com.kuaike.app
				introUrl = "http://"+ UserSession.getInstance().getConfig().getAddress()+ "/mobile3/introduction/index.html";
			} else if ("cn.teltaren.xxt.hebei".equals(packageName)) {// cn.teltaren.xxt.hebei
				introUrl = "http://"+ UserSession.getInstance().getConfig().getAddress()+ "/mobile3/introduction/index.html";
			} else if ("cn.teltaren.xxt.android.teacher".equals(packageName)) {// cn.teltaren.xxt.android.teacher
				introUrl = "http://"+ UserSession.getInstance().getConfig().getAddress()+ "/mobile/web/views/operateintroduce/hjy/index.html?";
				
				if (currentRole != null && currentRole.getUserType() == 1) {
					introUrl += "ut=t";// 教师
				} else {
					introUrl += "ut=p";//家长
				}
			} else if ("cn.qtong.xxt.shandong".equals(packageName)) {
				introUrl = "http://"+UserSession.getInstance().getConfig().getAddress()+ "/mobile3/introduction/index.html";
			}
			
			// The URL and title travel to BrowserActivity as the "url" and "title" entries of a
			// bundle created anew on each tap.
			browserArgs = new Bundle();
			browserArgs.putString("url", introUrl);
			browserArgs.putString("title", "功能介绍");
			ActivityNavigator.startActivity(this, BrowserActivity.class, browserArgs);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		} else if (id == R.id.setting_welcome) {
			
			Bundle bundle = new Bundle();
			bundle.putString("type", "2");
			ActivityLauncher.startActivity(this, ActivityNames.welcomeToActivity, bundle);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (id == R.id.setting_assitant_function) {// 辅助功能
			startActivity(new Intent(this, AssistantFunctionActivity.class));
		} else if (id == R.id.setting_about_xxt) {// 关于
			startActivity(new Intent(this, AboutXxtActivity.class));
		}

	}

	/**
	 * 功能简介
	 */
	private String findHtml5IntroUrl() {
		// Scans the role's HTML5 items in order and returns the URL of the first one whose id is
		// "1"; with no role or no such item it returns "". The item list must be non-null and
		// every id checked must be non-null, since size and equals are called on them.
		String url = "";
		if (currentRole == null) {
			return url;
		}
		List<H5Item> list = currentRole.getHtml5Items();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId().equals("1")) {
				url = list.get(i).getUrl();
				return url;
			}
		}
		return url;
	}

	/**
	 * 消息推送开关设置
	 * 
	 * @param b
	 */
	protected void requestSwitch(boolean b) {
		// The progress dialog opened here is closed by onGetResult, which receives the reply
		// because this activity is passed as the callback.
		DialogUtil.showProgressDialog(this, "请求发送中,请稍候...");
		AccountApi.getInstance().setOpenFlag(this, b, this);
	}

	/**
	 * 检查版本信息
	 */
	private void checkVersion() {

		// The current versionName is sent to the server; onGetResult, as the callback, closes this
		// progress dialog when the reply comes.
		DialogUtil.showProgressDialog(this, "版本正在检查中,请稍候...");
		SchoolApi.getInstance().checkAppVersion(this, versionName, this);
	}

	/**
	 * 保存当前是否输入密码状态
	 * 
	 * @param b
	 */
	public void savePasswordState(boolean b) {
		// commit writes the flag synchronously on the calling thread, and its boolean result is
		// not checked.
		SharedPreferences.Editor editor = passwordPrefs.edit();
		editor.putBoolean("password", b);
		editor.commit();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent's pause and resume calls are paired with the activity's own
		// lifecycle callbacks.
		MobileAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK with a "content" extra of "100" changes anything; a cancelled or other
		// result leaves the checkbox, the application flag and passwordSet as they were. A
		// returned intent must carry the "content" string, because equals is called on it.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_ENTER_PASSWORD) {
				
				if ((data != null)
						&& (data.getStringExtra("content")
								.equals("100"))) {
					
					// A confirmed enter-password result clears the flag and a confirmed
					// set-password result sets it. The checkbox, the application and passwordSet
					// are each updated so the three copies stay equal.
					passwordSwitch.setChecked(false);
					app.setPasswordSet(false);
					passwordSet = false;
				}
			} else if (requestCode == REQUEST_SET_PASSWORD) {
				
				if ((data != null)
						&& (data.getStringExtra("content")
								.equals("100"))) {
					
					passwordSwitch.setChecked(true);
					app.setPasswordSet(true);
					passwordSet = true;
				}
			}
		}
	}

	/**
	 * 显示更新对话框
	 * 
	 * @param appName
	 */
	public void showUpdateDialog(final String appName) {

		// The dialog is non-cancelable, so it closes only through its buttons' listeners, which
		// receive it. Its layout is set after show() because showing an AlertDialog installs its
		// own content in the window.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_updata_dialog);
		TextView titleTxt = (TextView) window
				.findViewById(R.id.public_updata_title);
		TextView contentTxt = (TextView) window
				.findViewById(R.id.public_updata_content);
		TextView cancleTxt = (TextView) window
				.findViewById(R.id.public_updata_cancle);
		TextView submitTxt = (TextView) window
				.findViewById(R.id.public_updata_submit);
		titleTxt.setText(" 提 示：");
		contentTxt.setText(Html.fromHtml(updateMessage));

		// Only one package name gets the short button labels; every other package gets the longer
		// ones.
		if ("cn.teltaren.xxt".equals(packageName)) {// 福建和校园

			cancleTxt.setText("取消");
			submitTxt.setText("更新");

		} else {
			cancleTxt.setText("以后再说");
			submitTxt.setText("立即更新");
		}
		
		contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		cancleTxt.setOnClickListener(
				new DetailDialogDismissListener(this,dialog));
		submitTxt.setOnClickListener(new ApkDownloadClickListener(this,dialog,appName));
	}

	/**
	 * Built the same way as showUpdateDialog, but with the new-version layout, a fixed title and
	 * its own cancel and retry listeners; onGetResult chooses it for a single package name.
	 */
	public void showNewUpdateDialog(final String appName) {

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_new_updata_dialog);
		TextView titleTxt = (TextView) window
				.findViewById(R.id.public_updata_title);
		TextView contentTxt = (TextView) window
				.findViewById(R.id.public_updata_content);
		TextView cancleTxt = (TextView) window
				.findViewById(R.id.public_updata_cancle);
		TextView submitTxt = (TextView) window
				.findViewById(R.id.public_updata_submit);
		titleTxt.setText("发现新版本");
		contentTxt.setText(Html.fromHtml(updateMessage));
		cancleTxt.setText("以后再说");
		submitTxt.setText("立即更新");
		contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		cancleTxt.setOnClickListener(
				new DetailCancelDismissListener(this,dialog));
		submitTxt.setOnClickListener(
				new ApkDownloadRetryListener(this,dialog,appName));
	}

	/**
	 * Non-cancelable warning that the download will use mobile data; continuing hands the dialog
	 * and appName to ApkDownloadDirectListener.
	 */
	final void showDownloadWarningDialog(final String appName) {

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_updata_exit_dialog);
		TextView contentTxt = (TextView) window
				.findViewById(R.id.public_uadata_exit_content);
		TextView cancleTxt = (TextView) window
				.findViewById(R.id.public_uadata_exit_cancle);
		TextView submitTxt = (TextView) window
				.findViewById(R.id.public_uadata_exit_submit);
		contentTxt.setText("当前处于2G/3G/4G网络,继续下载将消耗流量.");
		cancleTxt.setText("取消");
		submitTxt.setText("继续下载");
		cancleTxt.setOnClickListener(
				new DetailOkDismissListener(this,dialog));
		submitTxt.setOnClickListener(
				new ApkDownloadDirectListener(this,dialog,appName));
	}


	/**
	 * Reports an event through StatApi only under one package name, and other packages send
	 * nothing. A missing role passes true as the second argument, and the two branches use
	 * different result callbacks.
	 */
	@Override
	protected void sendMessage(String eId, String eventName, int accountId,
			String sessionId, String packageId) {

		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
			if (currentRole == null) { 
				StatApi.getInstance().reportEvent(mContext, true,
						103, eventName, "1",
						eId, accountId, sessionId, packageId,
						new DetailIgnoringCallback(this));
			} else {
				StatApi.getInstance().reportEvent(mContext, false,
						103, eventName, "1",
						eId, accountId, sessionId, packageId,
						new DetailResultIgnoringCallback(this));
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// The progress dialog is closed first, so it goes away even if parsing below throws; any
		// exception is printed and swallowed.
		try {
			DialogUtil.closeProgressDialog();
			// A non-zero errorCode shows "检查失败!" for any request handled here, not only the version
			// check.
			if (errorCode == 0) {
				if("50004".equals(cmd)){
					// The reply is reparsed from its JSON text into updataResponse; a null result,
					// or any state other than 1, ends handling silently.
					updataResponse result = FastJsonUtil.parseObject(
							json.toString(), updataResponse.class);
					if (result != null && result.getState() == 1) {
						hasNewVersion = result.isHasNew();
						downloadUrl = result.getDownUrl();
						updateMessage = result.getUpdateMsg();
						appVersion = result.getAppVersion();
						hardUpgrade = result.getIsHardUpgrade();
						// Both conditions are needed for a dialog; for example, hasNew true with
						// an empty download URL still shows the already-latest toast.
						if (hasNewVersion && !TextUtils.isEmpty(downloadUrl)) { // 有新版本并且允许更新
							// The app name passed to the dialog comes from a per-package string
							// resource. One package gets showNewUpdateDialog, and a package
							// matching no branch falls back to showUpdateDialog with that same
							// package's name resource.
							if ("cn.teltaren.xxt.guangdong".equals(packageName)) { // 广东校讯通
								showNewUpdateDialog(context.getResources().getString(R.string.gd_app_name));
								
							} else if ("cn.teltaren.xxt".equals(packageName)) { // 福建和校园
								showUpdateDialog(context.getResources().getString(R.string.fj_app_name));
								
							} else if ("cn.teltaren.xxt.zhejiang".equals(packageName)) {
								showUpdateDialog(context.getResources().getString(R.string.zj_app_name));
								
							} else if ("cn.teltaren.xxt.android.teacher".equals(packageName)) {
								showUpdateDialog(context.getResources().getString(R.string.zj_app_name3));
								
							} else if ("teltaren.xxt.gz".equals(packageName)) {
								showUpdateDialog(context.getResources().getString(R.string.gz_app_name));
								
							} else if ("com.kuaike.app".equals(packageName)) {
								showUpdateDialog(context.getResources().getString(R.string.jx_app_name));
								
							} else if ("cn.qtong.xxt.shandong".equals(packageName)) {
								showUpdateDialog(context.getResources().getString(R.string.sd_app_name));
								
							} else if ("cn.teltaren.xxt.hebei".equals(packageName)) {
								showUpdateDialog(context.getResources().getString(R.string.heb_app_name));
								
							} else {
								showUpdateDialog(context.getResources().getString(R.string.gd_app_name));
							}

							
						} else {
							Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				}else if("10006".equals(cmd)){
				}
			}else {
				ToastUtil.showToast(context, "检查失败!");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
