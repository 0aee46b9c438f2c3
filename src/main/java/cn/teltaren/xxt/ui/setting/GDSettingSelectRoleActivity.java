/*
 * Lets the user pick which of the logged-in account's roles to use, then moves on to the auth,
 * integral or main page. onCreate reads the launch extras and the saved selection, shows or hides
 * the edit and refresh controls by package name, and setupRoleList either auto-selects a lone role
 * and leaves or fills the swipe list. Tapping a row runs a RoleSwitchTask on a new thread;
 * switchRole makes the role current, flags it default in the stored user data, resets the per-role
 * database and saves selectUserId, and onRoleSwitched and openNextPage choose the next screen.
 * onGetResult receives the replies for the role refresh (100025), the sign-in check (100114) and
 * the task status (50005).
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.db.util.DatabaseHelper;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.widget.pulltorefresh.SwipeListView;
import cn.teltaren.xxt.adapter.RoleAdapter;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.api.tasks.TaskApi;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.db.RoleOpenControlDb;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.DailyPrefs;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.util.UserStorage;

import com.chinaMobile.MobileAgent;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class GDSettingSelectRoleActivity extends XXTBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IApiCallBack {
	RoleAdapter						adapter;
	private RelativeLayout bottomLayout;
	private SwipeListView roleListView=null;
	/** 已选中的用户Id */
	private int selectedUserId;
	private SharedPreferences preferences;
	private BaseApplication app;
	/**
	 * Built with a reference to this activity; switchRole posts message 2 to it once the default
	 * flag has been saved.
	 */
	private Handler	handler = new RoleSelectHandler2(this);
	private ImageView backButton;//返回按钮
	private TextView editButton;//编辑按钮
	private String packageName;
	private List<Role> roleList ;
	/**
	 * Stays empty unless the launch intent carries a non-empty id; any value other than "88" sends
	 * the next step to the auth page with this id.
	 */
	private String roleId = "";
	SharedPreferences loginPrefs = null;
	/**
	 * Overwritten from the "type" extra in initData, so it is null when that extra is absent; "2"
	 * makes back just finish instead of returning to login, and turns off single-role auto
	 * selection.
	 */
	private String entryType = "1";
	private LoginBean loginBean = null;
	/**
	 * Toggled by the edit button; while true the list has no item click listener, so tapping a row
	 * starts no switch.
	 */
	private boolean isEditing = false;
	/**
	 * Read from the launch extras; 100 routes the next step to goToIntegralPage unless the role's
	 * user type is 3.
	 */
	private int fromType =0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The current role is captured before anything else because setupRoleList and the refresh
		// button read it until a switch replaces it.
		role = BaseApplication.getCurrentRole();
		setContentView(R.layout.gd_change_role_activity);
		
		initData();
		initViews();
		setupRoleList();
		
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		loginPrefs = getSharedPreferences("login.xml", Context.MODE_PRIVATE); 
		selectedUserId = loginPrefs.getInt("selectUserId", 0);
		this.entryType = getIntent().getStringExtra("type");
		// getInt returns 0 when the extra is absent, so fromType only differs from 0 when the
		// caller sets it.
		this.fromType = getIntent().getExtras().getInt("fromType");
		if(fromType == 100){
			LogUtil.showLog("[app]", "是从积分页面过来的");
		}
		String id = getIntent().getStringExtra("id");
		if(!TextUtils.isEmpty(id)){
			roleId = id;
		}
		
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){		
		this.app = (BaseApplication) getApplicationContext();
		
		roleListView = (SwipeListView) this.findViewById(R.id.lv_role);
		backButton=(ImageView) findViewById(R.id.btn_back);//返回
		editButton=(TextView) findViewById(R.id.btn_edit);//编辑
		bottomLayout=(RelativeLayout) findViewById(R.id.bottom_layout);
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		roleListView.setOnItemClickListener(this);
		bottomLayout.setOnClickListener(this);
		// Exactly one package shows the edit and refresh controls; three others hide them and also
		// set the swipe list's right view width to 0, and any other package only hides them.
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			editButton.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}else if(pkName.equals("com.kuaike.app")||"cn.teltaren.xxt.android.teacher".equals(pkName)||"cn.teltaren.xxt.zhejiang".equals(pkName)){
			roleListView.setRightViewWidth(0);
			editButton.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}else{
			editButton.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
		
	}
	
	
	/**
	 * 初始化角色列表
	 */
	private void setupRoleList() {
		roleList = BaseApplication.getRoles();
		try {
			// If loading fails, loginBean stays null, which turns saveDefaultRole and
			// setDefaultRole into no-ops.
			loginBean = UserStorage.loadUser(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With exactly one role and entryType not "2", the role is made current, flagged default,
		// its database reset, and the activity opens the auth, integral or main page and finishes.
		if (roleList != null && roleList.size() == 1 && !"2".equals(entryType)) {
			app.setCurrentRole(roleList.get(0));
			role = roleList.get(0);
			//设置默认角色
			saveDefaultRole();
			DatabaseHelper.exitDb(roleList.get(0).getUserId(),roleList.get(0).getUserType());
			if(!TextUtils.isEmpty(roleId) && !"88".equals(roleId)){
				ActivityLauncher.startActivityWithStringExtra(this, ActivityNames.authActivity, "id",roleId);
			}else{
				LogUtil.showLog("[app]", "角色为:"+role.getUserType());
				//从积分页面过来且用户类型不为3时,进入积分页面
				if(fromType == 100 && role.getUserType()!=3){
					goToIntegralPage();
					return;
				}
				if(role.getUserType() == 2){
					// The task status request answers with cmd 50005, which onGetResult ignores.
					requestClassInfo();
				}
				ActivityLauncher.startActivityByAction(this, ActivityNames.mainActivity);
			}
			this.finish();
		}
		
		packageName=getPackageName();
		// The adapter is rebuilt from roleList on every call, so rerunning this after a refresh
		// shows the new roles.
		adapter = new RoleAdapter(this, roleList);
		roleListView.setAdapter(adapter);
	}
	
	
	/**
	 * 请求班级任务状态
	 */
	private void requestClassInfo() {
		LogUtil.showLog("[app]", "班级id="+role.getClassId());
		TaskApi.getInstance().requestTaskStatus(mContext, this);
	}
	
	
	private void saveDefaultRole(){
		if(loginBean!=null){
			try {
				// Only stored item 0 is flagged and the others are left as they are; an empty item
				// list throws and is caught below.
				loginBean.getItems().get(0).setIsDefault(1);
				UserStorage.saveUser(mContext, loginBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Flags the stored item at position as default and clears the flag on every other item, then
	 * saves; for 3 items and position 1 the flags become 0, 1, 0. The position is a roleList index
	 * applied to the stored items, so both lists must share order.
	 */
	private void setDefaultRole(int position){
		try {
			if(loginBean!=null){
				if(loginBean.getItems().size() >= 1){
					for(int i=0; i<loginBean.getItems().size(); i++){
						if(i == position){
							loginBean.getItems().get(i).setIsDefault(1);
						}else{
							loginBean.getItems().get(i).setIsDefault(0);
						}
					}
					UserStorage.saveUser(mContext, loginBean);
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			if ("2".equals(entryType)){
				this.finish();
			} else{
				if("cn.teltaren.xxt.android.teacher".equals(pkName)) {
					// For one package the back button also blanks the saved session before
					// returning to login.
					loginPrefs.edit().putString("session","").commit();
				}
				ActivityNavigator.startActivity(this, LoginActivity.class);
				this.finish();
			}
		} else if (id == R.id.btn_edit) {
			if(isEditing){
				isEditing = false;
				editButton.setText("编辑");
				roleListView.setOnItemClickListener(this);
			}else{
				isEditing = true;
				editButton.setText("完成");
				roleListView.setOnItemClickListener(null);
			}
			// The adapter is told the new mode and redrawn so rows switch between edit and normal
			// display.
			adapter.setEditMode(isEditing);
			adapter.notifyDataSetChanged();
		} else if (id == R.id.bottom_layout) {
			//刷新角色
			if (role == null) {
				return;
			}
			DialogUtil.showProgressDialog(this, "正在刷新角色....");
			// The reply comes back as cmd 100025, and onGetResult closes this dialog on every path
			// of that branch.
			AccountApi.getInstance().queryPhoneStatus(this, role.getPhone(), this);
		}
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		Role role = null;
		// A position outside roleList leaves role null, which skips the check below, but the
		// switch is still started.
		if(roleList != null && roleList.size() > 0 && roleList.size() > position){
			role = roleList.get(position);
		}
		if("cn.teltaren.xxt.guangdong".equals(pkName)) {
			// In one package a role with level 1 and zero joinId and userId is refused with a
			// toast and no switch happens.
			if (role != null && role.getLevel() == 1 && role.getJoinId() == 0 && role.getUserId() == 0) {
				UIUtil.showToast(mContext, "该角色暂时不能使用，如有疑问请联系班主任。");
				return;
			}
		}

		showDialog("切换角色中，请稍候...");
		// The switch runs off the UI thread in a RoleSwitchTask given the tapped position, while a
		// progress dialog is shown.
		new Thread(new RoleSwitchTask(this,position)).start();
	}
	
	/**
	 * Reports stat event 103 only in one package; whether this.role is null picks the boolean flag
	 * and the callback type. The int parameter role shadows the field, hence this.role.
	 */
	protected void sendRoleRequest(String event, String then, int role, String roleName, String getRole){
		
		if("cn.teltaren.xxt.guangdong".equals(pkName)){
			if(this.role == null){
				StatApi.getInstance().reportEvent(mContext, true, 103, then, "1", event, role, roleName,  getRole, new RoleResultIgnoringCallback(this));
			}else{
				StatApi.getInstance().reportEvent(mContext, false, 103, then, "1", event, role, roleName,  getRole, new RoleUpdateIgnoringCallback(this));
			}
		}
	}
	
	final void switchRole(int position){
		if(BaseApplication.getCurrentRole()!=null){
			// The outgoing role's user id and type are stored as the main and sub tab values
			// before the new role replaces it.
			BaseApplication.setMainTab(BaseApplication.getCurrentRole().getUserId());
			BaseApplication.setSubTab(BaseApplication.getCurrentRole().getUserType());
		}
		
		BaseApplication app = (BaseApplication) this.getApplication();
		// roleList.get throws if position is outside the list.
		app.setCurrentRole(roleList.get(position));
		role = BaseApplication.getCurrentRole();
		
		//设置默认角色
		setDefaultRole(position);
		
		handler.sendEmptyMessage(2);
		
		// The cached message list is cleared together with the per-role database reset for the new
		// user id and type.
		AppGlobals.msgList=null;
		DatabaseHelper.exitDb(role.getUserId(),role.getUserType());
		
		SharedPreferences.Editor editor=loginPrefs.edit();
		// Saved so initData reads this user id back as selectedUserId on the next launch.
		editor.putInt("selectUserId",role.getUserId());
		editor.commit();		
		BaseApplication.setAppFlag(false);
		BaseApplication.stopImService();
	}

	final void onRoleSwitched(){
		// For one package and free-user roles, the join id is checked in RoleOpenControlDb; a
		// failed lookup leaves isCompleted false. If not completed and userId is 0 or -1, the
		// incomplete-info dialog is shown instead of moving on.
		if ("com.kuaike.app".equals(packageName) && role.getIsFreeUser() == 1) {
			long joinID = BaseApplication.getCurrentRole().getJoinId();
			boolean isCompleted = false;
			try {
				isCompleted = RoleOpenControlDb.getInstance(this).isCompleted(joinID);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!isCompleted && (BaseApplication.getCurrentRole().getUserId() == 0 || BaseApplication.getCurrentRole().getUserId() == -1)) {
				showIncompleteInfoDialog(this);
			} else {
				openNextPage();
			}
		}else{
			openNextPage();
		}
	}
	/**
	 * 进入主页并跳到积分页面
	 */
	private void goToIntegralPage(){
		Bundle bundle = new Bundle();
		bundle.putInt("fromType", 100);
		LogUtil.showLog("[app]", "要去积分页面啦");
		LogUtil.showLog("[app]", "请求114接口是否签到");
		if(role.getUserType() == 2){
			requestClassInfo();
		}
		ActivityLauncher.startActivityByAction(this, ActivityNames.mainActivity);
		if("cn.teltaren.xxt.guangdong".equals(pkName)){
			ActivityLauncher.startActivity(this, ActivityNames.gdCentsMemberActivity, bundle);
		}
		this.finish();
	}
	
	
	/**
	 * Follows the same routing as the single-role branch in setupRoleList, except that the main
	 * page is opened and this activity finished only while UIUtil.updateDialogShown is false;
	 * otherwise it stays open.
	 */
	final void openNextPage(){
		if(!TextUtils.isEmpty(roleId) && !"88".equals(roleId)){
			ActivityLauncher.startActivityWithStringExtra(this, ActivityNames.authActivity, "id",roleId);
			this.finish();
		}else{
			AppGlobals.msgList=null;
			LogUtil.showLog("[app]", "角色为:"+role.getUserType());
			//从积分页面过来且用户类型不为3时,进入积分页面
			if(fromType == 100 && role.getUserType()!=3){
				goToIntegralPage();
				return;
			}
			if(role.getUserType() == 2){
				requestClassInfo();
			}
			if(!UIUtil.updateDialogShown){
				ActivityLauncher.startActivityByAction(this, ActivityNames.mainActivity);
				this.finish();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// Only the first back press is handled and consumed by returning true; repeats and other
		// keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
			if ("2".equals(entryType)){
				this.finish();
			} else{
				ActivityNavigator.startActivity(this, LoginActivity.class);
				this.finish();
			}
		}else{
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
	
	
	/**
	 * The dialog is shown before its window content is replaced with the custom layout, then its
	 * texts and buttons are filled in.
	 */
	public void showIncompleteInfoDialog(Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		// 设置窗口里的内容,布局文件
		window.setContentView(R.layout.public_exit_dialog);
		final TextView content = (TextView) window.findViewById(R.id.public_exit_content);
		final TextView cancelBtn = (TextView) window.findViewById(R.id.public_exit_cancle);
		final TextView submitBtn = (TextView) window.findViewById(R.id.public_exit_submit);
		final TextView tile = (TextView) window.findViewById(R.id.public_exit_tile);
		tile.setVisibility(View.VISIBLE);
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		context.getResources().getString(R.string.gd_app_name);
		content.setText("所选的角色没有完善信息，可继续完善");

		submitBtn.setText("立即前往");
		cancelBtn.setText("以后再说");
		// Both button listeners receive this activity and the dialog.
		cancelBtn.setOnClickListener(new DismissThenRefreshListener(this, dialog));
		submitBtn.setOnClickListener(new AutoLoginClickListener(this, dialog));
	}

	
	
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent is paused here and resumed in onResume, keeping its calls paired
		// with the lifecycle.
		MobileAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobileAgent.onResume(this);
	}
	
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) throws JSONException {
		// Any non-zero errorCode or a missing body is treated as a network failure.
		if (errorCode != 0 || json == null){
			UIUtil.showToast(this, "网络连接出错，请检查网络...");
			DialogUtil.closeProgressDialog();
			return;
		}
		// Task status replies (50005) need no handling here.
		if ("50005".equals(cmd)) {
			//班级任务状态的返回不作处理
		}else if("100025".equals(cmd)){
			// The refresh reply is parsed into a LoginBean; only state 1 counts as success, and
			// otherwise the server message or the network text is shown.
			LoginBean loginBean = FastJsonUtil.parseObject(json.toString(),LoginBean.class);
			if (loginBean!=null && loginBean.getState() == 1){
				List<Role> roles = null;
				try {
					UIUtil.showToast(this, "刷新成功");
					roles = loginBean.getItems();
					if (role != null && roles != null && roles.size() > 0) {
						for (int i = 0; i < roles.size(); i++) {
							Role tempRole = roles.get(i);
							if (tempRole == null) {
								continue;
							}
							// Roles with a positive userId match on areaAbb, userId and userType;
							// when both userIds are 0 or less they match on accountId and joinId.
							// For example, a current role with userId 0, accountId 7 and joinId 3
							// matches a returned role with userId -1, accountId 7 and joinId 3.
							// Only the first match is flagged and made current.
							if ((tempRole.getUserId() > 0
									&& tempRole.getAreaAbb().equals(role.getAreaAbb())
									&& tempRole.getUserId() == role.getUserId()
									&& tempRole.getUserType() == role.getUserType())
									||(tempRole.getUserId() <= 0 && role.getUserId() <= 0
									&& tempRole.getAccountId() == role.getAccountId()
									&& tempRole.getJoinId() == role.getJoinId())) {
								roles.get(i).setIsDefault(1);
								app.setCurrentRole(tempRole);
								break;
							}
						}
					}

					// The refreshed roles replace the stored items; any exception is printed and
					// the in-memory roles are still updated below.
					LoginBean localLogin = UserStorage.loadUser(mContext);
					if (roles != null) {
						localLogin.setItems(roles);
					}
					UserStorage.saveUser(mContext, localLogin);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(roles!=null){
					BaseApplication.setRoles(roles);
				}
				// Rerunning the setup rebuilds the list, and with a single role and entryType not
				// "2" it auto-selects that role and leaves.
				setupRoleList();
			}else{
				if(loginBean!=null){
					UIUtil.showToast(this, loginBean.getMsg());
				}else{
					UIUtil.showToast(this, "网络连接出错，请检查网络...");
				}
			}
			DialogUtil.closeProgressDialog();
		} else if("100114".equals(cmd)){
			// The sign-in reply first runs the new-day check for the account, and for user type 2
			// with an account stores the current time under "same_day".
			DailyPrefs.checkNewSignDay(mContext, role.getAccount());
			if (null!=role.getAccount() && role.getUserType() == 2) {
				LogUtil.showLog("[app]", "在角色选择页面,onPause写入是旧的一天,并且角色是老师");
				DailyPrefs.sharedEditor.putString("same_day", DateUtil.getMillisecondFormatTime(System.currentTimeMillis())).apply();
			}
			if(json.has("isSignIn")){
				LogUtil.showLog("[app]","Account="+role.getAccount());
				// isSignIn 1 stores "sign" as 1, and any other value stores 0.
				if(json.getInt("isSignIn")==1){
					LogUtil.showLog("[app]", "成功:服务端值为:"+json.getInt("isSignIn"));
					DailyPrefs.sharedEditor.putInt("sign",1).commit();
					LogUtil.showLog("[app]", "成功:本地为:"+DailyPrefs.sharedPrefs.getInt("sign",0));
				}else{
					LogUtil.showLog("[app]", "失败:服务端值为:"+json.getInt("isSignIn"));
					DailyPrefs.sharedEditor.putInt("sign",0).commit();
					LogUtil.showLog("[app]", "失败:本地为:"+DailyPrefs.sharedPrefs.getInt("sign",0));
				}
				LogUtil.showLog("[app]", "角色选择:是否签到,1表示签到，0表示未签到:"+json.getInt("isSignIn"));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Same routing as the back button, except that the session is never blanked here.
		if ("2".equals(entryType)) {
			finish();
		}else{
			ActivityNavigator.startActivity(this, LoginActivity.class);
			finish();
		}
	}
	
}
