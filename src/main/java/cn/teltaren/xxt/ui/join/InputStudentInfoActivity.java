/*
 * Collects the child's name and sex and submits a join-class request using the type, class code
 * and class id from the previous screen, then logs in again with the credentials stored in the
 * "login.xml" preferences. onGetResult handles both replies: cmd "100018" for the join and cmd
 * "10001" for the login. A successful login picks the matching role, saves the user, opens the
 * main activity and finishes every earlier join-flow screen still alive through its static
 * reference. The join dialog is closed and autoLogin may open a new one; keepDialog stops the
 * finally block from closing that second dialog.
 */
package cn.teltaren.xxt.ui.join;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.QuickLoginActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.util.UserStorage;
import cn.teltaren.xxt.utils.AnalyticsHelper;
import cn.teltaren.xxt.R;

import java.util.List;

import org.json.JSONObject;

/**
 *
 * 输入学生信息
 * 
 */

public class InputStudentInfoActivity extends XXTBaseActivity implements OnClickListener, IApiCallBack {

	private ImageView backButton;
	private TextView finishButton;
	private EditText nameEditText; 
	RadioGroup sexGroup;

	private int type;
	private long classId;
	private String classCode;
	private String studentName;
	/**
	 * Package-visible and sent as is by submitInfo; starts at 1 until changed.
	 */
	int sex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.join_class_input_stu_info_activity);
		readIntent();
		initViews();
		bindListeners();
	}
	
	/**
	 * 读取传递过来的参数
	 */
	private void readIntent(){
		type = getIntent().getIntExtra("type", 0);
		classCode = getIntent().getStringExtra("classCode");
		// Missing extras give type 0, a null code and class id 0, all passed to the join request
		// unchanged.
		classId = getIntent().getLongExtra("classId", 0);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.btn_back);
		finishButton = (TextView)findViewById(R.id.tv_finish);
		nameEditText = (EditText)findViewById(R.id.registration_name);
		sexGroup = (RadioGroup) findViewById(R.id.registration_sex_rg);
	}
	
	/**
	 * 绑定监听器
	 */
	private void bindListeners(){
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		sexGroup.setOnCheckedChangeListener(new SexRadioListener(this));
	}



	@Override
	protected void sendMessage(String event_key, String event_type, int module,
			String action_object, String pageId) {
		// Statistics go out only for the guangdong package; the boolean is true when no role is
		// held and false otherwise, and both callbacks ignore the reply.
		if("cn.teltaren.xxt.guangdong".equals(pkName)){
			if(role==null){
				StatApi.getInstance().reportEvent(mContext, true, 103, event_type, "1", event_key, module, action_object, pageId, new IApiCallBack() {
					
					@Override
					public void onGetResult(String url, String cmd, JSONObject json,
							int errorCode) {
						
					}
				});
			}else{
				StatApi.getInstance().reportEvent(mContext, false, 103, event_type, "1", event_key, module, action_object, pageId, new IApiCallBack() {
					
					@Override
					public void onGetResult(String url, String cmd, JSONObject json,
							int errorCode) {
						
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		KeyboardUtility.closeKeyboard(this);
		studentName = nameEditText.getText().toString().trim();
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.tv_finish) {
			if(TextUtils.isEmpty(studentName)){
                UIUtil.showToast(mContext, "请输入您孩子的名字");
			}else{
				// For guangdong the statistics event is sent before the analytics event and the
				// request; the analytics event is recorded for every package.
				if(pkName.equals("cn.teltaren.xxt.guangdong")) {
					sendMessage("user_join_class", "2", 1, "2", "1");
				}
				AnalyticsHelper.recordEvent(InputStudentInfoActivity.this, "user_join_class");
				submitInfo();
			}
		}
	}
	
	/**
	 * 弹出审核窗口。
	 */
	private void showReviewDialog(int state){
		// The dialog must be shown before getWindow().setContentView replaces its content with the
		// custom layout; being non-cancelable, back presses and outside taps do not close it, and
		// only the submit view gets a listener.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_show_dialog);
		TextView showTV = (TextView)window.findViewById(R.id.public_show_content);
		TextView submitTV = (TextView)window.findViewById(R.id.public_show_submit);
		showTV.setText("学校正在审核您的申请，请耐心等待!");
		submitTV.setOnClickListener(new DismissDialogListener(this, dialog));
	}

	/**
	 * 提交信息
	 */
	private void submitInfo(){
		DialogUtil.showProgressDialog(this, "资料提交中……");
		AccountApi.getInstance().joinClassByCode(this, type, classCode, classId, studentName, sex, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Set to true once autoLogin has taken over the progress dialog, so finally leaves it
		// open.
		boolean keepDialog = false;
		try {
			if(errorCode==0&&json!=null){
				if("100018".equals(cmd)){
					int state = json.getInt("state");
					ToastUtil.showToast(mContext, json.getString("msg"));
					// keepDialog becomes true even when autoLogin finds no credentials and opens
					// no new dialog.
					if(state==1){
						//加入班级成功
						//自动登录
						DialogUtil.closeProgressDialog();
						autoLogin();
						keepDialog = true;
					}
				}else if("10001".equals(cmd)){
					//登录成功
					int roleId = role.getAccountId();
					int userId = role.getUserId();
					int userType = role.getUserType(); 
					LoginBean bean = FastJsonUtil.parseObject(json.toString(), LoginBean.class);
					if(bean!=null){
						// Login counts only with state 1 and at least one role item; otherwise
						// nothing happens beyond closing the dialog.
						if(bean.getState()==1&&bean.getItems().size()>0){//成功
							/*** 保存当前学生信息 ****/
							try {
								List<Role> userRoles =bean.getItems();
								// A single returned role becomes default and current with no name
								// check.
								if(bean.getItems().size()==1){
									bean.getItems().get(0).setIsDefault(1);
									BaseApplication mApplication=(BaseApplication)this.getApplication();
									BaseApplication.setCurrentRole(userRoles.get(0));
								}else{
									// With several roles, only those whose student name equals the
									// entered name are considered. Among them, a role matches when
									// the previous account id is positive and equal, or otherwise
									// when both user id and user type are equal. The loop does not
									// stop at a match, so the last matching role ends up current
									// and more than one item can be marked default.
									for(int k=0;k<userRoles.size();k++){
										Role roleinfo=userRoles.get(k);
										if (!studentName.equals(roleinfo.getStuName())) {
											continue;
										}
										if (roleId > 0 && roleId == roleinfo.getAccountId()) {
											bean.getItems().get(k).setIsDefault(1);
											BaseApplication mApplication=(BaseApplication)this.getApplication();
									    	BaseApplication.setCurrentRole(roleinfo);//保存当前登陆角色信息
										}else {
											if (userId == roleinfo.getUserId()&& userType == roleinfo.getUserType()) {
												
												bean.getItems().get(k).setIsDefault(1);
												BaseApplication mApplication=(BaseApplication)this.getApplication();
										    	BaseApplication.setCurrentRole(roleinfo);//保存当前登陆角色信息
											}else{
												continue;
											}
										}
									}
							}
								// The user is saved even when no role matched the name.
								UserStorage.saveUser(mContext, bean);
							} catch (Exception e) {
								e.printStackTrace();
							}
							((BaseApplication)getApplication()).setCurrentTag(bean.getSession());
							BaseApplication.setRoles(bean.getItems());
							ActivityLauncher.startActivityByAction(InputStudentInfoActivity.this, ActivityNames.mainActivity);
							// Screens that were not opened on this path have null references and
							// are skipped.
							if(JoinClassMethodActivity.activeInstance!=null){
								JoinClassMethodActivity.activeInstance.finish();
							}
							if(InputClassCodeActivity.activeInstance != null){
								InputClassCodeActivity.activeInstance.finish();
							}
							if(JoinClassInfoActivity.activeInstance != null){
								JoinClassInfoActivity.activeInstance.finish();
							}
							if(SearchClassActivity.activity != null){
								SearchClassActivity.activity.finish();
							}
							if(QuickLoginActivity.instance != null){
								QuickLoginActivity.instance.finish();
							}
							finish();
						}
					}
				}
			}else {
                ToastUtil.showToast(mContext, "网络连接出错，请重试...");
			}
		} catch (Exception e) {
            ToastUtil.showToast(mContext, "网络连接出错，请重试...");
			e.printStackTrace();
		} finally{
			// The dialog is closed unless autoLogin now owns it.
			if(!keepDialog){
				DialogUtil.closeProgressDialog(); 
			}
		}
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		try {
			// If decrypt3Des throws, uname stays empty and no login is attempted.
			SharedPreferences sp = getSharedPreferences("login.xml",
					Context.MODE_PRIVATE);
			String uname = "";
			String storedName = sp.getString("uname", "");
			if (!storedName.equals("")) {
				try {
					uname = TripleDesCipher.decrypt3Des(storedName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// An exception from SimpleCrypto.decrypt is caught by the outer try, which also skips
			// the login.
			String pwd = SimpleCrypto.decrypt("PLACEHOLDER_CRYPTO_KEY",
					sp.getString("upwd", ""));
			// Login runs only when both values are non-empty; its reply returns to onGetResult as
			// cmd "10001".
			if (uname != null && uname.length() > 0 && pwd != null
					&& pwd.length() > 0) {
				DialogUtil.showProgressDialog(this, "正在跳转……");
				AccountApi.getInstance().login(InputStudentInfoActivity.this, mContext, uname,pwd, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
