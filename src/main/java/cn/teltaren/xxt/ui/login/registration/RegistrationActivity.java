/*
 * Collects the missing profile details after sign-up, or for a new role, and binds them to the
 * account on the server. Teachers (userType 1) choose only an area and a school/class; other user
 * types also enter a name and a sex. The area and the class are picked in
 * RegistrationSelectCityActivity and RegistrationSelectSchoolActivity, and their results come back
 * as local broadcasts to MyCenterReceiver, which fills the id fields and enables submit. Submit
 * calls bindStudent, and a "100015" reply with state 1 records the join id, shows the result
 * dialog and marks the role complete. Skip calls login(); a "10001" reply saves the credentials
 * and the user, picks the default role and opens the main screen.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.RoleOpenControlBean;
import cn.teltaren.xxt.bean.registration.PerfectResponse;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.RoleOpenControlDb;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.util.UserStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>完善注册资料页面</p>
 * @ClassName RegistrationActivity
 *
 */
public class RegistrationActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

    /**
     * Extra keys read by loadExtras(); RegistrationAddRoleActivity uses the same constants to
     * launch this screen with type 2.
     */
    public static final String TYPE_KEY = "type";

    public static final String USER_TYPE_KEY = "UserType";

    public static final String ACCOUNT_ID_KEY = "accountId";
    
    public static final String  PASSWORD_KEY = "password";
    			
    public static final String ACCOUNT_KEY = "account";
	
	private TextView titleView;
	
	private ImageView backButton;

	private EditText nameEdit;
	private LinearLayout cityLayout;
	private LinearLayout nameLayout;
	private LinearLayout sexLayout;
	RadioGroup sexGroup;

	private View nameLine;
	private View sexLine;

	private TextView cityNameView;
	private LinearLayout schoolLayout;
	private TextView schoolNameView;
	private TextView submitButton;
	private TextView skipButton;

	/**
	 * Two instances of one receiver class, one per filter in registerReceivers(). Each instance
	 * handles both actions, and onDestroy() unregisters both.
	 */
	private MyCenterReceiver cityReceiver;
	private MyCenterReceiver classReceiver;
	
	private Intent intent;
	private Bundle extras;
	
	/**
	 * Filled by MyCenterReceiver from the selection broadcasts. Of these, submit() sends cityId,
	 * downTownName, downTownId, schoolId and classId.
	 */
	private String studentName = "";
	private String cityId = "";
	private String cityName = "";
	private String downTownId = "";
	private String downTownName = "";
	private String downTownMessage = "";
	private String schoolId = "";
	private String schoolName = "";
	private String classId = "";
	private String className = "";
	private String classMessage = "";
	
	/**
	 * Trimmed text of nameEdit, read again on every click, so it always reflects the field when a
	 * branch runs.
	 */
	private String userName = "";
	
	/**
	 * The TYPE_KEY extra. 1 shows the skip button, 2 changes the title, and 1 or 3 make submit()
	 * send submitType 0 with the current role's join id. showResultDialog() picks its text from
	 * this value.
	 */
	private int registerType = 1;
	/**
	 * Passed to bindStudent unchanged.
	 */
	int sourceFlag = 1;

	private BaseApplication application;

	/**
	 * These are static, so they outlive any one instance. loadExtras() overwrites each only when
	 * its key is present, so an absent key keeps the value from an earlier launch.
	 */
	private static int userType;
	private static int accountId;
	private static String password;

	private static String account;
	
	private SharedPreferences loginPrefs = null;
	
	/**
	 * joinIdValue starts at 0 and is the join id sent by bindStudent. A successful 100015 reply
	 * overwrites it and stores the text form in joinIdText, which setDefaultRole() matches.
	 */
	private long joinIdValue = 0l;
	private String joinIdText = "";
	/**
	 * Stays 1 for registerType 2. submit() sets it to 0 for types 1 and 3, and nothing sets it
	 * back.
	 */
	private int submitType = 1;
	
	/**
	 * loadExtras() must run before initViews(): initViews() picks the title, the visible rows and
	 * the skip button from userType and registerType, which loadExtras() reads from the extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registration_activity);
		
		loadExtras();
		initViews();
		setListeners();
		registerReceivers();
		setHints();
	}
	private void setHints(){
		
		cityNameView.setHint("请选择所在的区域");
		schoolNameView.setHint("请选择所在的学校");
		
	}
	
	/**
	 * <p>初始化数据</p>
	 * @return void
	 */
	private void loadExtras(){
	
		extras = getIntent().getExtras();
		// getExtras() gives null for an intent without extras, so every launch of this screen must
		// carry a bundle.
		if(extras.containsKey(TYPE_KEY)){
			registerType = extras.getInt(TYPE_KEY);
		}
		
		if(extras.containsKey(USER_TYPE_KEY)){
			userType = extras.getInt(USER_TYPE_KEY);
		}

		if(extras.containsKey(ACCOUNT_ID_KEY)){
			accountId = extras.getInt(ACCOUNT_ID_KEY);
		}

		if(extras.containsKey(PASSWORD_KEY)){
			password = extras.getString(PASSWORD_KEY);
		}
		
		if(extras.containsKey(ACCOUNT_KEY)){
			account = extras.getString(ACCOUNT_KEY);
		}
		
	}
	
	/**
	 * <p>获取组件</p>
	 * @return void
	 */
	private void initViews(){

		// The same preferences file that RegistrationAddRoleActivity reads the saved login from.
		loginPrefs = this.getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		
		application =  (BaseApplication) getApplicationContext();
		
		
		titleView = (TextView)findViewById(R.id.registration_title);
		backButton = (ImageView)findViewById(R.id.registration_btn_back);
		nameLayout = (LinearLayout)findViewById(R.id.registration_name_layout);
		nameEdit = (EditText)findViewById(R.id.registration_name);
		
		nameLine = findViewById(R.id.registration_line);
		sexLayout = (LinearLayout)findViewById(R.id.registration_sex_layout);
		sexGroup = (RadioGroup)findViewById(R.id.registration_sex_rg);
		sexLine = findViewById(R.id.registration_line_1);
		cityLayout = (LinearLayout)findViewById(R.id.registration_city);
		cityNameView = (TextView)findViewById(R.id.registration_city_name);
		schoolLayout = (LinearLayout)findViewById(R.id.registration_school);
		schoolNameView = (TextView)findViewById(R.id.registration_school_name);
		
		submitButton = (TextView)findViewById(R.id.registration_submit);
		skipButton = (TextView)findViewById(R.id.registration_skip);


		// 选择班级后才可提交
		submitButton.setEnabled(false);

		// 性别改变listener

		sexGroup.setOnCheckedChangeListener(new RegistrationSexChangeListener(
				this));

		// userType 1 hides the name and sex rows together with their divider lines; any other
		// value shows all four.
		if (userType == 1) {
			titleView.setText("完善注册资料");
			// 老师该两项不显示
			nameLayout.setVisibility(View.GONE);
			nameLine.setVisibility(View.GONE);
			sexLayout.setVisibility(View.GONE);
			sexLine.setVisibility(View.GONE);
		} else {
			titleView.setText("完善学籍信息");
			// 家长显示
			nameLayout.setVisibility(View.VISIBLE);
			nameLine.setVisibility(View.VISIBLE);
			sexLayout.setVisibility(View.VISIBLE);
			sexLine.setVisibility(View.VISIBLE);
		}
		// Skip visibility is set in three steps, and their order matters: registerType sets it
		// first, and the package check can then only hide it. Example: registerType 1 in package
		// "cn.teltaren.xxt.zhejiang" ends hidden. Type 2 also replaces the title chosen above.
		if(registerType == 1){
			skipButton.setVisibility(View.VISIBLE);
		}else{
			skipButton.setVisibility(View.GONE);
		}
		if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) { // 这些包没有跳过
			skipButton.setVisibility(View.GONE);
		}
		if(registerType==2){
			titleView.setText("完善角色信息");
		}
	}
	
	
	/**
	 * <p>设置监听事件</p>
	 * @return void
	 */
	private void setListeners(){
		backButton.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		schoolLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
	}

	
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Only non-teachers (userType != 1) must fill in the name before they can open the
		// pickers.
		userName = nameEdit.getText().toString().trim();
		int id = v.getId();

		if (id == R.id.registration_btn_back) {
			onBackPressed();
		}
		else if(id == R.id.registration_city){
			if(TextUtils.isEmpty(userName)&& userType != 1){
				ToastUtil.showToast(mContext, "请先填写名字");
			}else {
				// Passes the name, the account id and the account (as "phone") to the city picker.
				// Its choice comes back through the city broadcast, not as an activity result.
				intent = new Intent(this,RegistrationSelectCityActivity.class);
				extras = new Bundle();
				extras.putString("student", userName);
				extras.putInt("accountId", accountId);
				extras.putString("phone", account);
				intent.putExtras(extras);
				
				startActivity(intent);
			}
			
			
		}
		else if(id == R.id.registration_school){
			
			if(TextUtils.isEmpty(userName)&& userType != 1){
				ToastUtil.showToast(mContext, "请先填写名字");
			}else if(TextUtils.isEmpty(cityNameView.getText().toString())){
				ToastUtil.showToast(mContext, "请先选择城市");
			}else{
				KeyboardUtility.closeKeyboard(this);
				intent = new Intent(this,RegistrationSelectSchoolActivity.class);
				extras = new Bundle();
				extras.putInt("userType", userType);
				extras.putString("cityName", cityNameView.getText().toString());
				extras.putString("cityId", cityId);
				extras.putString("downTownId", downTownId);
				extras.putInt("accountId", accountId);
				extras.putString("phone", account);
				
				intent.putExtras(extras);
				startActivity(intent);
			}
		}
		else if(id == R.id.registration_submit){
			// An empty name does not block submission; setDefaultUserName() replaces it with a
			// fixed default per user type.
			if(TextUtils.isEmpty(userName)){
				setDefaultUserName();
			}
			
			submit();

		}
		else if(id == R.id.registration_skip){
			// Logs in with the account and password from the extras without submitting anything.
			login();
		}
	}

	private void setDefaultUserName() {
		if (userType == 1) {
			userName = "老师1";
		} else {
			userName = "家长1";
		}
	}
	
	/**
	 * <p>审核提示</p>
	 * @param type
	 * @return void
	 */
	private void showResultDialog(int type){
		
		// The layout is set on the dialog's window after show(). Because the dialog cannot be
		// cancelled, back and outside touches do not close it. Text by type: 1 congratulates the
		// user named by the account, 2 confirms a new role, and anything else (for example 3) says
		// the data awaits review.
		AlertDialog dialog =new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_show_dialog);
		
		TextView contentView = (TextView)window.findViewById(R.id.public_show_content);
		TextView submitView = (TextView)window.findViewById(R.id.public_show_submit);
		
		if(type == 1){
			contentView.setText( 
					"恭喜! 手机号为"+account+"的用户已成功注册为和教育的用户!");
		}else if(type==2){
			contentView.setText( "您已成功添加新的角色!");
		}else{
			contentView.setText("资料提交成功，请耐心等待管理员的审核!");
		}
		submitView.setOnClickListener(new RegistrationDialogConfirmListener(this, dialog));
		
	}
	
	
	/**
	 * Finishes this screen, so pressing back in the main screen does not return here.
	 */
	protected void goToMain() {
		ActivityLauncher.startActivityByAction(this, ActivityNames.mainActivity);
		this.finish();
	}
	
	/**
	 * Uses the static account and password. The reply arrives in onGetResult() with cmd "10001",
	 * which also closes the progress dialog.
	 */
	final void login(){
		DialogUtil.showProgressDialog(this, "登录中……");
		AccountApi.getInstance().login(mContext, mContext, account, password, this);
	}
	/**
	 * <p>提交用户资料</p>
	 * @return void
	 */
	private void submit(){
		
		// For types 1 and 3, the current role's join id is sent. If there is no role or its id is
		// 0, joinIdValue keeps its earlier value, which is 0 on the first submit.
		if(registerType == 1||registerType == 3){
			submitType = 0;
			if(role!= null){
				if(role.getJoinId()!=0l){
					joinIdValue = role.getJoinId();
				}
			}
		}
		DialogUtil.showProgressDialog(this, "资料提交中……");
		// The account is passed both as the login name and as the phone. The reply comes back in
		// onGetResult() as cmd "100015".
		AccountApi.getInstance().bindStudent(this, account, password, 0, accountId, joinIdValue, userType, account, userName, cityId, downTownName, downTownId, schoolId, classId, submitType, sourceFlag, -1, -1, this);
	}
	
	/**
	 * 把用户名、密码信息写入本地文件
	 */
	private void saveLoginInfo(){
		// RegistrationAddRoleActivity.readLoginInfo() reads these two keys back, using the
		// matching TripleDesCipher and SimpleCrypto decryption.
		SharedPreferences.Editor editor = loginPrefs.edit();
		try {
			editor.putString("uname", TripleDesCipher.encrypt3Des(account));
			editor.putString("upwd", SimpleCrypto.encrypt("PLACEHOLDER_CRYPTO_KEY", password));
		} catch (Exception e) {
			editor.putString("upwd", password);
		}
		editor.commit();
	}
	
	/**
	 * <p>注册广播接受器</p>
	 * <p>广播接受器</p>
	 * @return void
	 */
	private void registerReceivers(){

		// The action names end with the package name from the session config. MyCenterReceiver
		// rebuilds the same strings to tell the city action from the class action.
		IntentFilter selectCityFilter = new IntentFilter("cn.teltaren.xxt.select.city."+(UserSession.getInstance().getConfig().getPkName()));
		
		cityReceiver = new MyCenterReceiver();
		
		// Registered on the same broadcast manager that onDestroy() unregisters from.
		UIUtil.getBroadcastManager(this).registerReceiver(cityReceiver,selectCityFilter);
		
		
		IntentFilter selectClassFilter = new IntentFilter("cn.teltaren.xxt.select.class."+(UserSession.getInstance().getConfig().getPkName()));
		
		classReceiver = new MyCenterReceiver();
		
		UIUtil.getBroadcastManager(this).registerReceiver(classReceiver, selectClassFilter);
		
		
		
	}
	
	/**
	 * <p>广播接收器</p>
	 * @ClassName MyCenterReceiver
	 *
	 */
	public class MyCenterReceiver extends BroadcastReceiver{
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// City broadcast: stores the area ids and names and shows downTownMessage as the city
			// text, which unlocks the school picker.
			if(("cn.teltaren.xxt.select.city."+(UserSession.getInstance().getConfig().getPkName())).equals(action)){
				studentName = intent.getStringExtra("student");
				cityId = intent.getStringExtra("cityId");
				cityName = intent.getStringExtra("cityName");
				downTownId = intent.getStringExtra("downTownId");
				downTownName = intent.getStringExtra("downTownName");
				downTownMessage = intent.getStringExtra("downTownMessage");
				cityNameView.setText(downTownMessage);
			}
			else if(("cn.teltaren.xxt.select.class."+(UserSession.getInstance().getConfig().getPkName())).equals(action)){
				// Class broadcast: stores the school and class ids and names; submit() sends
				// schoolId and classId.
				schoolId = intent.getStringExtra("schoolId");
				schoolName = intent.getStringExtra("schoolName");
				classId = intent.getStringExtra("classId");
				className = intent.getStringExtra("className");
				classMessage = intent.getStringExtra("classMessage");
				schoolNameView.setText(classMessage);
				// Only a class selection enables submit; it starts disabled in initViews().
				submitButton.setEnabled(true);
			}
		}
		
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// Closed for every reply, error or not, because both submit() and login() open it before
		// calling the API.
		DialogUtil.closeProgressDialog();
		// A non-zero error code or any other cmd leaves the screen unchanged.
		if (errorCode == 0) {
			if ("100015".equals(cmd)) {
				PerfectResponse response  =  FastJsonUtil.parseObject(json.toString(), PerfectResponse.class);
				if (response != null) {
					// A state other than 1 only shows the server's message, and joinIdText keeps
					// its old value.
					if (response.getState() == 1) {
						joinIdText = response.getJoinId();
						// parseLong throws on a non-numeric id. joinIdText is kept as text for
						// matching in setDefaultRole.
						joinIdValue = Long.parseLong(joinIdText);
						showResultDialog(registerType);

						// Sets complete to 1 on the current role's RoleOpenControlDb record,
						// inserting a record if none exists. A database error is only printed.
						long joinId = BaseApplication.getCurrentRole().getJoinId();
						try {
							RoleOpenControlDb db = RoleOpenControlDb.getInstance(mContext);
							RoleOpenControlBean bean = db.findByJoinId(joinId);
							if(bean == null){
								bean = new RoleOpenControlBean();
								bean.setJoinId(joinId);
								bean.setComplete(1);
								db.insert(bean);
							}else{
								bean.setComplete(1);
								db.update(bean);
							}
							
						} catch (Exception e) {
						
							e.printStackTrace();
						}

					} else {
						ToastUtil.showToast(mContext, response.getMsg());
					}

				}
			} else if ("10001".equals(cmd)) {
				LoginBean loginBean = FastJsonUtil.parseObject(json.toString(), LoginBean.class);
					if (loginBean !=null) {
						if (loginBean.getState() == 1) {

							// With at least one role, the user is saved and logged in to the main
							// screen; with none, the app goes to LoginActivity.
							if (loginBean.getItems().size()> 0 ) {
								// Must be stored before setDefaultRole(), which marks and saves
								// this same bean.
								this.loginBean = loginBean;	
								saveLoginInfo();
								try {
									UserStorage.saveUser(mContext, this.loginBean);
								} catch (Exception e) {
									e.printStackTrace();
								}
								((BaseApplication) getApplication()).setCurrentTag(loginBean.getSession());
								BaseApplication.setRoles(loginBean.getItems());
								setDefaultRole(loginBean.getItems());
								goToMain();
							} else {
								ActivityNavigator.navigateTo(RegistrationActivity.this, LoginActivity.class);
							}
						}
					}

			}
		}
	}
	
	/**
	 * Position in the login reply's role list of the role marked as default.
	 */
	private int defaultRoleIndex = 0;
	private LoginBean loginBean = null;
	
	/**
	 * Callers pass the reply's role list only when it is non-empty, so get(0) below always has an
	 * element.
	 */
	private void setDefaultRole(List<Role> items) {
		List<String> joinIds = new ArrayList<String>();
		for (Role role : items) {
			joinIds.add("" + role.getJoinId());
		}
		
		// 默认选中刚提交的角色，找不到时选第一个
		defaultRoleIndex = joinIds.indexOf(joinIdText);
		// Example: roles with join ids 5 and 9 and joinIdText "9" give index 1. After a skip,
		// joinIdText is still "", so indexOf returns -1 and the first role is chosen.
		if (defaultRoleIndex >= 0) {
			BaseApplication.setCurrentRole(items.get(defaultRoleIndex));
		} else {
			defaultRoleIndex = 0;
			BaseApplication.setCurrentRole(items.get(0));
		}
		
		try {
			// Exactly one role gets isDefault 1 and all the others 0, and then the bean is saved
			// again.
			if (loginBean.getItems().size()>0) {
				for(int i = 0; i < loginBean.getItems().size(); i++){
					if(i == defaultRoleIndex){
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
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with registerReceivers(): both receivers stay registered for the whole life of the
		// activity.
		UIUtil.getBroadcastManager(this).unregisterReceiver(cityReceiver);
		UIUtil.getBroadcastManager(this).unregisterReceiver(classReceiver);
	}
	
}
