/*
 * Hosts five tabs whose screens run inside a `LocalActivityManager` and are swapped into a frame
 * as the tab radio group changes. Guests, meaning no role or user id 112, get `NoLoginActivity` on
 * the tabs that need a login. A logged-in user's start also may start `MsgService`, refreshes
 * contacts once a day through a gzip request whose data is decompressed on another thread, and may
 * show a pop-up activity once a day. The activity's lifecycle calls are forwarded to the embedded
 * tab activities, and logout or exit runs through a confirm dialog and the 10005 reply.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.activity.AcitivtyListBean;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.broadcast.UiConstants;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.service.MsgService;
import cn.teltaren.xxt.ui.login.NoLoginActivity;
import cn.teltaren.xxt.ui.popactivity.PopActivityActivity;
import cn.teltaren.xxt.ui.setting.SettingActivity;
import cn.teltaren.xxt.ui.setting.SettingMyInfoActivity;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.ActivityPopRecord;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 主界面：首页、通讯录、消息、家校圈、我的五个页签。游客(userId 112)在需要登录的页签看到NoLoginActivity
 */
public class MainActivity extends XXTBaseActivity implements IApiCallBack, IApiCallBack2 {
	/** 页签对应的界面名，游客看到的NoLoginActivity类型，页签文字 */
	private static final String[] TAB_NAMES = { UiConstants.fujianHomeActivityName,
			UiConstants.groupContactsActivityName, UiConstants.huDongMsgActivityName,
			UiConstants.schoolRingActivityName, "SettingActivity" };
	/**
	 * Index-aligned with `TAB_NAMES`; a null entry (home, settings) means guests still get the
	 * real screen for that tab.
	 */
	private static final String[] NO_LOGIN_TYPES = { null, UiConstants.groupContactsActivityName,
			UiConstants.huDongMsgActivityName, UiConstants.schoolMainActivityName, null };
	private static final String[] TAB_LABELS = { "首页", "通讯录", "消息", "家校圈", "我的" };

	/** 0 退出登录，1 退出应用 */
	int exitMode;
	BaseApplication app;
	SharedPreferences msgPrefs;
	SharedPreferences.Editor prefsEditor;
	ContactsBean contacts;
	int userId;
	Context context;
	SharedPreferences contactsUpdatePrefs;
	Handler handler = new MainActivityHandler(this);

	private LocalActivityManager activityManager;
	private FrameLayout tabContent;
	private RadioGroup tabGroup;
	/**
	 * One launch intent per tab, built once in `initTabs`, so a role change needs a new
	 * `MainActivity` to take effect.
	 */
	private Intent[] tabIntents = new Intent[TAB_NAMES.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		context = this;
		app = (BaseApplication) getApplication();
		msgPrefs = getSharedPreferences("msgdt.xml", Context.MODE_PRIVATE);
		// Created before `initTabs`, because selecting the first tab already starts an embedded
		// activity.
		activityManager = new LocalActivityManager(this, false);
		activityManager.dispatchCreate(savedInstanceState);
		initTabs();
		if (role != null && role.getUserId() != 112) {
			userId = role.getUserId();
			// The file name depends on user id and type, e.g. "5_1_isupdatecontacts.xml", so each
			// role keeps its own update flag.
			contactsUpdatePrefs = getSharedPreferences(role.getUserId() + "_" + role.getUserType()
					+ "_isupdatecontacts.xml", MODE_PRIVATE);
			// The message service is started only when the config's mqtt value is 0.
			if (BaseApplication.getConfig().getIsmqtt() == 0) {
				startService(new Intent(this, MsgService.class));
			}
			updateContacts();
			// The pop-up count is requested only if no pop-up was recorded today; the reply comes
			// back in `onGetResult`.
			if (!new ActivityPopRecord().isShownToday(this)) {
				InteractApi.getInstance().loadCount(this, this);
			}
		}
	}

	/**
	 * 页签：每个页签的界面由LocalActivityManager启动，显示在页签内容区
	 */
	private void initTabs() {
		tabContent = (FrameLayout) findViewById(R.id.main_tab_content);
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		boolean guest = role == null || role.getUserId() == 112;
		for (int i = 0; i < TAB_NAMES.length; i++) {
			if (guest && NO_LOGIN_TYPES[i] != null) {
				tabIntents[i] = new Intent(this, NoLoginActivity.class);
				tabIntents[i].putExtra("type", NO_LOGIN_TYPES[i]);
			} else if (i == TAB_NAMES.length - 1) {
				tabIntents[i] = new Intent(this, SettingActivity.class);
			} else {
				// The other tabs are started by action strings that `ActivityLauncher` builds from
				// the tab's screen name.
				tabIntents[i] = new Intent(ActivityLauncher.buildAction(this, TAB_NAMES[i]).toString());
			}
			RadioButton tab = (RadioButton) tabGroup.getChildAt(i);
			tab.setText(TAB_LABELS[i]);
			// The tag holds the tab index, which the checked-change listener reads back to pick
			// the screen.
			tab.setTag(i);
		}
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab((Integer) group.findViewById(checkedId).getTag());
			}
		});
		// `setChecked` can fire the listener and `setCurrentTab` then calls `showTab` again; the
		// early return in `showTab` makes that second call harmless.
		setCurrentTab(getIntent().getIntExtra("currentTab", 0));
	}

	void setCurrentTab(int index) {
		((RadioButton) tabGroup.getChildAt(index)).setChecked(true);
		showTab(index);
	}

	private void showTab(int index) {
		// The embedded activity is registered under the tab's screen name, and its window's decor
		// view is what gets shown.
		View view = activityManager.startActivity(TAB_NAMES[index], tabIntents[index]).getDecorView();
		// Skips the swap when that view is already the only child, so showing the same tab twice
		// doesn't detach and re-add it.
		if (tabContent.getChildCount() == 1 && tabContent.getChildAt(0) == view) {
			return;
		}
		tabContent.removeAllViews();
		tabContent.addView(view);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so later `getIntent()` calls see the new extras; the tab changes only when
		// "currentTab" is present.
		setIntent(intent);
		if (intent.hasExtra("currentTab")) {
			setCurrentTab(intent.getIntExtra("currentTab", 0));
		}
	}

	/**
	 * 通讯录未更新或不是今天更新的，重新获取(10021，gzip)
	 */
	private void updateContacts() {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// A missing flag defaults to true and a missing date to "", which never equals today's
		// "yyyyMMdd" string, so a new role always fetches.
		if (contactsUpdatePrefs.getBoolean("isupdatecontacts", true)
				|| !today.equals(contactsUpdatePrefs.getString("datestring", ""))) {
			// Set while the contacts request is running and reset to 1 in `onGetResultZip`, even
			// when the request failed.
			AppGlobals.currentPage = 2;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("cmd", "10021");
			params.put("type", "1");
			ContactsRequestApi.getInstance().sendWithCallback(params, userId, this, this);
		}
	}

	static ContactsBean parseContacts(String json) {
		return analyticalContactsJson(json);
	}

	@Override
	public void onGetResultZip(String url, String cmd, byte[] data, int errorCode) {
		AppGlobals.currentPage = 1;
		if (errorCode == 1 || data == null) {
			return;
		}
		// Decompression runs on its own thread to keep the UI responsive.
		new ContactsDecompressThread2(this, data).start();
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// 退出登录(10005)无论成败都回到登录界面
		if ("10005".equals(cmd)) {
			DialogUtil.closeProgressDialog();
			// Mode 1 (exit app) does nothing more here; only mode 0 logs out.
			if (exitMode == 0) {
				UIUtil.logout(this, getApplicationContext());
			}
		} else if ("100716".equals(cmd) && errorCode == 0 && json.optInt("state") == 1) {
			// 当天第一次进入：有弹出活动就弹出PopActivityActivity
			AcitivtyListBean bean = new Gson().fromJson(json.toString(), AcitivtyListBean.class);
			if (bean.getItems() != null && !bean.getItems().isEmpty()) {
				// Recorded before the pop-up starts, so the once-a-day check in `onCreate` skips
				// the next request.
				new ActivityPopRecord().recordShown(this);
				startActivity(new Intent(this, PopActivityActivity.class).putExtra("bean", bean));
			}
		}
	}

	/**
	 * 退出对话框：exitMode 0 退出登录，1 退出应用
	 */
	private void showExitDialog(int mode) {
		exitMode = mode;
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// `show()` comes first because `AlertDialog` installs its own content when first shown,
		// which would replace a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		((TextView) window.findViewById(R.id.public_exit_tile)).setText("提示");
		((TextView) window.findViewById(R.id.public_exit_content)).setText(mode == 0 ? "确认退出登录吗？" : "确认退出吗？");
		window.findViewById(R.id.public_exit_submit).setOnClickListener(new MainLogoutClickListener(this, dialog));
		window.findViewById(R.id.public_exit_cancle).setOnClickListener(new MainDismissClickListener(this, dialog));
	}

	/**
	 * 菜单：我的信息、切换角色(SettingSelectRoleActivity type "2")、设置(settingDetailActivity)、退出登录、退出
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Guests get only "设置" and "退出"; the item ids 0 to 4 are what `onOptionsItemSelected`
		// switches on.
		if (role != null && role.getUserId() != 112) {
			menu.add(0, 3, 0, "我的信息");
			menu.add(0, 4, 0, "切换角色");
			menu.add(0, 0, 0, "退出登录");
		}
		menu.add(0, 2, 0, "设置");
		menu.add(0, 1, 1, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			ActivityLauncher.startActivityByAction(this, ActivityNames.settingDetailActivity);
		} else if (item.getItemId() == 3) {
			startActivity(new Intent(this, SettingMyInfoActivity.class));
		} else if (item.getItemId() == 4) {
			startActivity(new Intent(this, SettingSelectRoleActivity.class).putExtra("type", "2"));
		} else {
			// Only ids 0 and 1 reach here, and each becomes the dialog's `exitMode` unchanged.
			showExitDialog(item.getItemId());
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes whether the activity is finishing, so the embedded tab activities can tell a
		// final pause from a temporary one.
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the embedded tab activities along with the host.
		activityManager.dispatchDestroy(isFinishing());
	}
}
