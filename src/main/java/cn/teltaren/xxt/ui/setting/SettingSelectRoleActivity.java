/*
 * Lets the user pick one of the roles held by BaseApplication and routes onward. onCreate reads
 * the intent extras and "login.xml" preferences, binds the views, and loads the roles; a lone role
 * with type other than "2" is picked at once. Tapping a row starts RoleSwitchRunnable on a new
 * thread. That thread calls switchRole to make the row the current role and persist it, then
 * checkRoleAndProceed, which either shows the completion prompt or calls finishWithRoute. The role
 * field, preferences, loginBean, targetId and fromType are shared across these steps and with the
 * listener and handler classes that hold this activity.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.adapter.ChangeRoleAdapter;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.db.RoleOpenControlDb;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.ui.login.registration.RegistrationAddRoleActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UserStorage;

import com.chinaMobile.MobileAgent;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择角色界面
 *
 */
public class SettingSelectRoleActivity extends XXTBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IApiCallBack {
	private BaseApplication app;
	private ImageView backButton;
	/**
	 * Package-private so RoleSelectHandler can refresh the list after a change.
	 */
	ChangeRoleAdapter roleAdapter;
	private TextView addUserButton;
	private ListView roleListView = null;
	/**
	 * Taken from BaseApplication.getRoles() and indexed by list row in switchRole, so row order
	 * must match this list; may be null.
	 */
	private List<Role> roles;
	/**
	 * Empty unless the intent carries a non-empty "id"; any value other than empty or "88" sends
	 * the user to the auth screen with that id.
	 */
	private String targetId = "";
	/**
	 * Package-private "login.xml" preferences; GoToCompleteInfoListener reads the stored uname and
	 * upwd from it and switchRole writes selectUserId to it.
	 */
	SharedPreferences preferences = null;
	private SharedPreferences settingPreferences;
	/**
	 * Replaced by the "type" extra, which may be null; all checks use "2".equals(type), so null
	 * behaves like any value other than "2".
	 */
	private String type = "1";
	private int selectedUserId;

	/**
	 * A fromType of 4 stops both finishWithRoute and the single-role path from starting the main
	 * screen.
	 */
	private int fromType = 0;
	/**
	 * Null when no saved user loads; both default-role helpers then skip saving.
	 */
	private LoginBean loginBean = null;// 登录后返回的bean
	/**
	 * Set near the end of loadRoles and read by checkRoleAndProceed, so the role switch depends on
	 * loadRoles having run.
	 */
	private String packageName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_role_activity);
		// Order matters: readIntentExtras sets type, which initViews uses, and initViews finds
		// roleListView, which loadRoles gives the adapter.
		readIntentExtras();
		initViews();
		loadRoles();

	}

	private void readIntentExtras() {
		// Besides the extras, this opens the preferences that later code reuses and reads
		// selectUserId, defaulting to 0.
		preferences = getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		selectedUserId = preferences.getInt("selectUserId", 0);

		type = getIntent().getStringExtra("type");
		fromType = getIntent().getIntExtra("fromType", 0);
		String id = getIntent().getStringExtra("id");
		if (!TextUtils.isEmpty(id)) {
			targetId = id;
		}

	}

	private void initViews() {
		app = (BaseApplication) getApplicationContext();
		roleListView = (ListView) findViewById(R.id.lv_role);
		backButton = (ImageView) findViewById(R.id.btn_back);
		addUserButton = (TextView) findViewById(R.id.choose_role_add_user);
		backButton.setOnClickListener(this);
		addUserButton.setOnClickListener(this);
		roleListView.setOnItemClickListener(this);
		// The add-user button is shown only in the "cn.teltaren.xxt.guangdong" package when type is
		// "2"; every other case hides it.
		boolean isGd = pkName.equals("cn.teltaren.xxt.guangdong");
		if (isGd) {
			if ("2".equals(type)) {
				addUserButton.setVisibility(View.VISIBLE);
			} else {
				addUserButton.setVisibility(View.GONE);
			}
		} else {
			addUserButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back routing: with type "2" the screen just closes; otherwise LoginActivity is opened
		// first. onKeyDown and onBackPressed follow the same rule.
		if (id == R.id.btn_back) {
			if ("2".equals(type)) {
				finish();
			} else {
				ActivityNavigator.navigate(SettingSelectRoleActivity.this,
						LoginActivity.class);
				finish();
			}
		} else if (id == R.id.choose_role_add_user) {
			SharedPreferences prefs = getSharedPreferences("login.xml",
					Context.MODE_PRIVATE);
			// When the stored name is empty, tapping the button does nothing. The name is kept
			// 3DES'd; a phone number opens the add-role registration, and any other name asks the
			// user to log in again.
			String name = prefs.getString("uname", "");
			if (!StringUtil.isEmpty(name)) {
				try {
					name = TripleDesCipher.decrypt3Des(name);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (StringUtil.isPhoneNumber(name)) {
					// 只有手机用户登录成功，才可以添加新的家长角色
					ActivityNavigator.navigate(SettingSelectRoleActivity.this,
							RegistrationAddRoleActivity.class);

				} else {
					showLoginDialog(this);
				}
			}

		}
	}

	/**
	 * 显示登录提示
	 *
	 * @param context
	 *            上下文
	 */
	public static void showLoginDialog(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() must come before setContentView on the window, because the AlertDialog installs
		// its own content when first shown and would replace the custom layout.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) window
				.findViewById(R.id.public_exit_content);
		// The view with id public_exit_cancle acts as the re-login button and public_exit_submit
		// as the cancel button.
		TextView relogin = (TextView) window
				.findViewById(R.id.public_exit_cancle);
		TextView cancle = (TextView) window
				.findViewById(R.id.public_exit_submit);
		TextView titleTextView = (TextView) window
				.findViewById(R.id.public_exit_tile);
		titleTextView.setVisibility(View.VISIBLE);
		content.setMovementMethod(ScrollingMovementMethod.getInstance());

		String titleFormat = context
				.getResources()
				.getString(
						R.string.gd_app_name);

		content.setText("您需要用手机号码登录，才能添加新的家长角色！ ");
		relogin.setText("重新登录");
		cancle.setText("取消");
		cancle.setOnClickListener(new DialogDismissListener(dialog));
		// context must be an Activity, since ReLoginClickListener casts it before launching login.
		relogin.setOnClickListener(new ReLoginClickListener(dialog, context));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DialogUtil.showProgressDialog(SettingSelectRoleActivity.this,
				"切换角色中，请稍候...");
		// The dialog is made non-cancelable so the user cannot dismiss it mid-switch;
		// RoleSwitchRunnable closes it after checkRoleAndProceed.
		DialogUtil.setDialogCancelable(false);
		new Thread(new RoleSwitchRunnable(SettingSelectRoleActivity.this, position)).start();
	}

	void switchRole(int position) {

			// The outgoing role's user id and type are saved as main and sub tab before the
			// current role is replaced.
			if (BaseApplication.getCurrentRole() != null) {
				BaseApplication.setMainTab(BaseApplication
						.getCurrentRole().getUserId());
				BaseApplication.setSubTab(BaseApplication.getCurrentRole()
						.getUserType());
			}
			BaseApplication application = (BaseApplication) getApplication();
			// Runs on the background thread; an out-of-range position throws here, and
			// RoleSwitchRunnable catches and prints it.
			BaseApplication.setCurrentRole(roles.get(position));
			role = BaseApplication.getCurrentRole();
			markDefaultRole(position);
			// Statistics go through the handler so reportRoleStatistics runs on the main thread
			// rather than this one.
			handler.sendEmptyMessage(2);
			AppGlobals.msgList = null;

			// DatabaseHelper.exitDb is given the new role's user id and type, the same call
			// loadRoles makes for a lone role.
			DatabaseHelper.exitDb(role.getUserId(), role.getUserType());

			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("selectUserId", role.getUserId());
			editor.commit();

			BaseApplication.setAppFlag(false);
			BaseApplication.stopImService();

	}	
	final void checkRoleAndProceed() {
		// The completion check applies only to free users (getIsFreeUser() == 1) in the
		// "cn.teltaren.xxt.guangdong" package; every other role goes straight to finishWithRoute.
		if ("cn.teltaren.xxt.guangdong".equals(packageName) && role.getIsFreeUser()==1) {//判断有没有开通角色
			
			long joinId=BaseApplication.getCurrentRole().getJoinId();
			boolean isCompleted =false;

			try {
				 // Any exception from the lookup is printed and leaves isCompleted false, so the
				 // role then counts as incomplete.
				 isCompleted= RoleOpenControlDb.getInstance(this)
						.isCompleted(joinId);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Example: a free user whose joinId is not completed and whose user id is 0 or -1 sees
			// the prompt; with user id 5 the screen routes on.
			if (!isCompleted&&(BaseApplication.getCurrentRole().getUserId()==0 || BaseApplication.getCurrentRole().getUserId()==-1)) {//判断是否需要去修改个人资料
				showCompleteInfoDialog(this);
			}else{
				finishWithRoute();
			}
		}else{
			finishWithRoute();
		}
		
	}
	/**
	 * 上报统计
	 */
	protected void reportRoleStatistics(String sourceCode, String resourceCode,
			int typeCode, String remark, String accountid) {
		// Only the "cn.teltaren.xxt.guangdong" package reports. Both calls send event 103; the second
		// argument is true only when no role is set, and each case has its own callback.
		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {// 如果是广东版
			if (role == null) {
				StatApi.getInstance().reportEvent(
						mContext,
						true,
						103,
						resourceCode,
						"1",
						sourceCode,
						typeCode,
						remark,
						accountid,
						new RoleSwitchCallback(this));
			} else {
				StatApi.getInstance().reportEvent(
						mContext,
						false,
						103,
						resourceCode,
						"1",
						sourceCode,
						typeCode,
						remark,
						accountid,
						new RoleChangeCallback(this));
			}

		}
	}

	/**
	 * Created during construction on the main thread, so messages posted from the role-switch
	 * thread are handled there, where the adapter may be touched.
	 */
	private Handler handler = new RoleSelectHandler(SettingSelectRoleActivity.this);
	/**
	 * 加载角色列表
	 */
	private void loadRoles() {
		// May be null; the adapter is then built with a null list.
		roles = BaseApplication.getRoles();
		// 加载登录后保存的用户信息
		try {
			loginBean = UserStorage.loadUser(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With exactly one role and type not "2", that role is chosen automatically and the
		// screen leaves at once. The route is the auth screen when targetId is set and is not
		// "88", otherwise the main screen unless fromType is 4.
		if (roles != null && roles.size() == 1 && !"2".equals(type)) {
			BaseApplication application = (BaseApplication) getApplication();
			BaseApplication.setCurrentRole(roles.get(0));
			// loginBean was loaded just above, so the first saved item can be flagged as default.
			saveDefaultRole();
			DatabaseHelper.exitDb(roles.get(0).getUserId(),
					roles.get(0).getUserType());
			if (!TextUtils.isEmpty(targetId) && !"88".equals(targetId)) {
				ActivityLauncher.startActivityWithStringExtra(this,
						ActivityNames.authActivity, "id", targetId);
			} else {
				if (fromType != 4) {
					ActivityLauncher.startActivityByAction(this,
							ActivityNames.mainActivity);
				}
			}
			// finish() does not return, so the rest of loadRoles still runs and sets packageName
			// and the adapter.
			finish();
		}
		packageName=this.getPackageName();
		roleAdapter = new ChangeRoleAdapter(SettingSelectRoleActivity.this,
				roles);
		roleListView.setAdapter(roleAdapter);

	}

	/**
	 * Flags only the first saved item as default and leaves the others as they are; an empty item
	 * list throws, which is printed.
	 */
	private void saveDefaultRole() {
		if(loginBean!=null){
			try {
				loginBean.getItems().get(0).setIsDefault(1);
				UserStorage.saveUser(mContext, loginBean);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
	}
	/**
	 * 
	 * @param position 默认角色
	 */
	private void markDefaultRole(int position){
		try {
			if(loginBean!=null&&loginBean.getItems().size()>=1){
				for(int i=0;i<loginBean.getItems().size();i++){
					if(i==position){
						loginBean.getItems().get(i).setIsDefault(1);
					}else{
						loginBean.getItems().get(i).setIsDefault(0);
					}
				}
				UserStorage.saveUser(mContext, loginBean);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first BACK event is handled, so key repeats while it is held do not navigate
		// again; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ("2".equals(type)) {
				finish();
			} else {
				ActivityNavigator.navigate(SettingSelectRoleActivity.this,
						LoginActivity.class);
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileAgent.onResume(this);
	}



	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
	if (errorCode == 0 && "50005".equals(cmd)) {
	}
	}

	/**
	 * 如果用户开通角色时没有填写完整信息，就引导用户前往补全信息
	 * 
	 */
	public void showCompleteInfoDialog(Context context) {
		// Same layout as showLoginDialog, but public_exit_submit becomes "go now", handled by
		// GoToCompleteInfoListener, and public_exit_cancle becomes "later", which routes on
		// through LaterClickListener.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) window
				.findViewById(R.id.public_exit_content);
		TextView relogin = (TextView) window
				.findViewById(R.id.public_exit_cancle);
		TextView cancle = (TextView) window
				.findViewById(R.id.public_exit_submit);
		TextView titleTextView = (TextView) window
				.findViewById(R.id.public_exit_tile);
		titleTextView.setVisibility(View.VISIBLE);
		content.setMovementMethod(ScrollingMovementMethod.getInstance());

		context.getResources().getString(R.string.gd_app_name);

		content.setText("所选的角色没有完善信息，可继续完善");
		cancle.setText("立即前往");
		relogin.setText("以后再说");
		relogin.setOnClickListener(new LaterClickListener(SettingSelectRoleActivity.this,dialog));
		cancle.setOnClickListener(new GoToCompleteInfoListener(SettingSelectRoleActivity.this,dialog));
	
	}
	/**
	 * Final exit of the screen: with targetId non-empty and not "88" it opens the auth screen with
	 * that id; otherwise it clears AppGlobals.msgList and opens the main screen unless fromType is
	 * 4. Both paths finish; e.g. targetId "88" with fromType 0 lands on the main screen.
	 */
	final void finishWithRoute() {
		if (!TextUtils.isEmpty(targetId) && !"88".equals(targetId)) {
			ActivityLauncher.startActivityWithStringExtra(
					SettingSelectRoleActivity.this, ActivityNames.authActivity,
					"id", targetId);
			finish();
		} else {
			AppGlobals.msgList = null;
			if (fromType != 4) {
				ActivityLauncher.startActivityByAction(
						SettingSelectRoleActivity.this,
						ActivityNames.mainActivity);
			}
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		if ("2".equals(type)) {
			finish();
		} else {
			ActivityNavigator.navigate(SettingSelectRoleActivity.this,
					LoginActivity.class);
			finish();
		}
	}
}
