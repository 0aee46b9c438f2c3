/*
 * Common base for the app's activities. It restores or resolves the current role, session and
 * config into BaseApplication, runs package-specific analytics and stat reporting, and provides
 * shared helpers for progress dialogs and gzip-compressed contact data. onCreate adds each
 * instance to the static sAllActivitys list and onDestroy removes it, which lets finishAll and
 * finish(String) close activities from anywhere. Role and session are saved in onSaveInstanceState
 * and read back in both onCreate and onRestoreInstanceState. Subclasses read the public mContext,
 * pkName and role, which are set only once super.onCreate has run.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.teltaren.ssp.config.ConfigRead;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.ForegroundAppChecker;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.util.UserStorage;

import com.chinaMobile.MobileAgent;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;

public class XXTBaseActivity extends Activity{
	
	/**
	 * Holds every created instance of this class until its onDestroy; being static, it is shared
	 * by the whole process.
	 */
	public static LinkedList<Activity> sAllActivitys = new LinkedList<Activity>();
	
	public Context mContext;
	/**
	 * Stays empty unless onCreate finds a user session config to read it from.
	 */
	public String pkName="";
    public Role role=null;
    private UserSession userSession;
    protected DisplayMetrics metric;
    protected int screenHeight;
    protected int screenWidth;
    /**
     * Returns the top activity class of the first running task; in this class it is used only for
     * logging in onCreate.
     */
    public String getRunningActivityName(){
        ActivityManager activityManager=(ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }
    
    /**
     * Reads the CHANNEL_NAME manifest meta-data; returns null when there is no meta-data, no such
     * key, or the lookup throws.
     */
    private String getChannelName() {
		String channelNameString = null;
		try {
			ApplicationInfo applicationInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				if (applicationInfo.metaData != null) {
					channelNameString = applicationInfo.metaData
							.getString("CHANNEL_NAME");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelNameString;
	}

    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hardware acceleration is requested above API 15, except when the activity is the
		// DLProxyActivity class.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && !getComponentName().getClassName()
				.equals("com.ryg.dynamicload.DLProxyActivity")) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// On recreation, the role and session saved by onSaveInstanceState are pushed back into
		// BaseApplication before the code below reads them.
		if (savedInstanceState != null) {
			role = (Role) savedInstanceState.getSerializable("role");
			session = savedInstanceState.getString("session");
			userSession = BaseApplication.getAppConfig();
			((BaseApplication)getApplication()).setCurrentTag(session);
			((BaseApplication)getApplication()).setAppConfig(userSession);
			((BaseApplication)getApplication()).setCurrentRole(role);
			
		}
		// Package-specific startup: the guangdong package initializes its analytics agent with the
		// channel name, and both listed packages log the channel name.
		if ("cn.teltaren.xxt.guangdong".equals(this.getPackageName())) {
			MobileAgent.init(this, "YOUR_MOBILE_AGENT_APP_ID", getChannelName());
			LogUtil.showLog("渠道名称为:", getChannelName());
		}
		if ("teltaren.xxt.gz".equals(this.getPackageName())) {
			LogUtil.showLog("渠道名称为:", getChannelName());
		}
		LogUtil.showLog("currentActivity:", "当前所在的Activity为:"+getRunningActivityName());
		mContext = this;
			
			userSession = BaseApplication.getAppConfig();
			if(userSession != null){
				pkName = userSession.getConfig().getPkName();
			}else{
				userSession = BaseApplication.getAppConfig();
				((BaseApplication)getApplication()).setAppConfig(userSession);
				((BaseApplication)getApplication()).setCurrentRole(role);
			}
			// When BaseApplication has no role, the default role is loaded from UserStorage, and
			// the stored user's roles and session tag are restored; exceptions in either step are
			// only printed, so role may remain null.
			if(BaseApplication.getCurrentRole() != null){
				role = BaseApplication.getCurrentRole();
			}else{
				try {
					role = UserStorage.getDefaultRole(XXTBaseActivity.this);
					((BaseApplication)getApplication()).setCurrentRole(role);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					final LoginBean user = UserStorage.loadUser(XXTBaseActivity.this);
					if (user != null) {
						((BaseApplication)getApplication()).setRoles(user.getItems());
						((BaseApplication)getApplication()).setCurrentTag(user.getSession());
						userSession = BaseApplication.getAppConfig();
						((BaseApplication)getApplication()).setAppConfig(userSession);
						((BaseApplication)getApplication()).setCurrentRole(role);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		// Paired with the remove in onDestroy.
		sAllActivitys.add(this);
		// Metrics are measured once per instance; screenWidth and screenHeight are in pixels.
		if (metric == null) {
			metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
		}
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the gz package calls the probe agent, matching the call in onResume.
		if ("teltaren.xxt.gz".equals(this.getPackageName())) {
			cmcc.ueprob.agent.ProbeAgent.onPause(mContext);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(!ForegroundAppChecker.isTopAppTrusted(this)){
			ToastUtil.showToast(this, "当前界面已经不是我们的app,您的软件存在潜在的危险！");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys are read back by onCreate and onRestoreInstanceState.
		outState.putSerializable("role", role);
		outState.putString("session", BaseApplication.getCurrentTag());
		
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if (savedInstanceState != null) {
			role = (Role) savedInstanceState.getSerializable("role");
			session = savedInstanceState.getString("session");
			// Unlike onCreate, this path rebuilds the config by parsing ConfigRead into the
			// UserSession singleton before handing it to BaseApplication.
			userSession = UserSession.getInstance();
			ConfigRead configRead=ConfigRead.getInstance(getApplicationContext());
			configRead.parsingConfig();
			userSession.setConfig(configRead);
			((BaseApplication)getApplication()).setCurrentTag(session);
			((BaseApplication)getApplication()).setAppConfig(userSession);
			((BaseApplication)getApplication()).setCurrentRole(role);
			
		}
	}
	
	
	
	public void back(View v){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sAllActivitys.remove(this);
	}
	
	public static void finishAll() {
		// The iterator removes each entry right after finishing it, so the list ends up empty and
		// the later onDestroy remove finds nothing.
		for (Iterator<Activity> i = sAllActivitys.iterator(); i.hasNext(); i.remove()) {
			Activity a = i.next();
			a.finish();
		}
	}
	
	private String session;
	public static void exit() {
		finishAll();
	}

	@Override
	public void onBackPressed() {
		// Any progress dialog is closed before the activity finishes.
		if (DialogUtil.isProgressDialogShowing()){
			DialogUtil.closeProgressDialog();
		}
		finish();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of the back key closes the dialog, and the event is dispatched either
		// way.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			if (DialogUtil.isProgressDialogShowing()){
				DialogUtil.closeProgressDialog();
        	}
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The foreground flag is cleared here, so only the first activity resumed after a return
		// from the background counts it; for the guangdong package with a role whose level is not
		// 0 and whose user id is not 112, the session counter goes up by one and a survival event
		// is reported.
		if(BaseApplication.getInstance().isAppInForeground()){								//是不是app从后台切换到前台
			BaseApplication.getInstance().setAppInForeground(false);
			if ("cn.teltaren.xxt.guangdong".equals(pkName) && role != null && role.getLevel() != 0 && role.getUserId() != 112) {
				int count=BaseApplication.getInstance().getSessionState();
				BaseApplication.getInstance().setSessionState(++count);
				LogUtil.showLog("wlj","count1:"+BaseApplication.getInstance().getSessionState());
				sendMessage("survival_time_xiaoxuntong", "2", 1, "2", "1");
				MobileAgent.onEvent(this, "survival_time_xiaoxuntong");
			}
		}
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(0);
		if ("teltaren.xxt.gz".equals(this.getPackageName())) {
			cmcc.ueprob.agent.ProbeAgent.onResume(mContext);
		}
			
			
	}


	/**
	 * Reports a stat event of type 103 only for the guangdong package; the second argument is true
	 * when there is no role, and the callback class differs to match.
	 */
	protected void sendMessage(String businessCode,String httpStatusCode,int status,String id,String version){
		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
			if (role == null) {
				StatApi.getInstance().reportEvent(mContext, true, 103,httpStatusCode,"1" ,businessCode,status,id,version,new XXTBaseCallbackOne(this));
			} else {
				StatApi.getInstance().reportEvent(mContext, false, 103,httpStatusCode, "1", businessCode, status, id, version, new XXTBaseCallbackTwo(this));
			}
		}
	}

	/**
	 * 显示加载窗
	 */
	public void showDialog(String message){
		// The shared progress dialog is made cancelable once it is shown.
		DialogUtil.showProgressDialog(this, message);
		DialogUtil.setDialogCancelable(true);
	}
	
	/**
	 * 关闭加载窗
	 */
	public void closeDialog(){
		DialogUtil.closeProgressDialog();
	}
	
	/**
	 * Decompresses a gzip response, parses it as ContactsBean JSON and saves it under the current
	 * role's user id, setting AppGlobals.currentPage to 1 on success and 3 on failure; bytes are
	 * read in BUFFER-sized chunks and turned into a String with the platform default charset.
	 */
	public void onGetResultZip(String url, String cmd, byte[] data,int errorCode){
		   	
		   	//对zip操作
		   	try {
	            GZIPInputStream gin=new GZIPInputStream(new   
	                    ByteArrayInputStream(data));     
	            ByteArrayOutputStream   baos = new ByteArrayOutputStream();
	            byte[]   buf = new byte[BUFFER];  
	            int   num = -1;
	            while   ((num = gin.read(buf, 0, buf.length)) != -1) { 
	                baos.write(buf, 0, num);  
	            }
	            byte[]   zipResult = baos.toByteArray();
	            baos.close();
	            gin.close();
	            String jsString = new String(zipResult);
	            //解析数据，存入sqlite
	            ContactsBean user = analyticalContactsJson(jsString);
	            // A null parse result is replaced by an empty bean that is not saved, and
	            // currentPage is left unchanged.
	            if (user == null) {
					user=new ContactsBean();
				}else{
					try {
					  // A null current role throws here and is handled by the outer catch, which
					  // sets currentPage to 3.
					  user.setUserId(BaseApplication.getCurrentRole().getUserId());
					  ContactsDao.getInstance(mContext).saveContactsBean(user);
					  AppGlobals.currentPage = 1;
					} catch (SQLException e) {
						// A database failure sends the load-contacts error through the local
						// manager and asks the user to refresh the contacts by hand.
						AppGlobals.currentPage = 3;
						Intent intent = new Intent();
						intent.setAction("cn.teltaren.xxt.guangdong.loadcontacts.error");
						UIUtil.getBroadcastManager(getApplicationContext()).sendBroadcast(intent);
						Toast.makeText(mContext, "班群信息获取失败，请手动刷新通讯录！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
		   } catch (Exception e) {
			   e.printStackTrace();
			   // Gzip, decoding and other failures send the same error action through the
			   // activity's own sendBroadcast rather than the local manager.
			   AppGlobals.currentPage = 3;
			   Intent intent = new Intent();
			   intent.setAction("cn.teltaren.xxt.guangdong.loadcontacts.error");
			   sendBroadcast(intent);
		   }
		   
		//更新界面数字
		Intent intent = new Intent();
		// Sent after both success and failure so that member counts on screen are refreshed; the
		// contact groups cached in BaseApplication are then reloaded from ContactsDao.
		intent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
		UIUtil.getBroadcastManager(getApplicationContext()).sendBroadcast(intent);
		try {
			BaseApplication.setContactsGroups(ContactsDao.getInstance(this).getGroupsOfType20Or21());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Chunk size used when reading the gzip stream.
	 */
	private static final int BUFFER = 1024;
	/**
	 * Parses the payload with a new Gson instance and logs the raw text before returning.
	 */
	static ContactsBean analyticalContactsJson(String s){
		ContactsBean user = null;
		try {
			user = new Gson().fromJson(s, ContactsBean.class);
			LogUtil.showLog("MainActivity", "通讯录数据=="+s);
		} catch (Exception e) {
			// Any Gson failure is logged and returns null rather than throwing.
			e.printStackTrace();
			user = null;
		}
		
		return user;
	}
	
    public static void finish(String fullName) {
		// Finishes every tracked instance whose class name equals fullName exactly; entries leave
		// the list only later, in onDestroy.
		for (Activity a : sAllActivitys) {
			if (a.getClass().getName().equals(fullName)) {
				a.finish();
			}
		}
	}
    
}
