/*
 * Turns a menu id string into the screen to open for the given role. onMenuClick first requires
 * that the user type is 1 or that RoleAccessChecker grants staff access, and that the id is not
 * empty, then runs the beforeMenuClick hook. Depending on the id it starts an activity by action
 * name, starts SendMsgAndSmsActivity, shows a toast, or opens BrowserActivity on a server page.
 * Both web pages build their URLs from the Role, and the exam page also needs the login account
 * read and decrypted from stored preferences.
 */
package cn.teltaren.xxt.ui.menu2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.PreferenceToolsEntity;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.SendMsgAndSmsActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.TripleDesCipher;

/**
 * 菜单点击操作处理类
 */
public class MenuClickHandler {
	
	private Activity activity;
	private Context context;
	private Role role;
	
	/**
	 * Format slots in order: area abbreviation as %s, then school id, user id and user type as %d;
	 * the %d slots need integral values or String.format throws.
	 */
	public final static String COURSE_URL_PATH = "/mobile/admin/webapp/classcoursev2t/index?areaAbb=%s&schoolId=%d&userId=%d&accountType=%d";
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	public MenuClickHandler(Activity activity, Context context, Role role) {
		this.activity = activity;
		this.context = context;
		this.role = role;
		// The preference file name is derived from the role, so each role gets its own settings
		// file.
		preferences = context.getSharedPreferences(
				PreferenceToolsEntity.getPreferenceName(context, role),
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
	}
	
	/**
	 * 菜单点击事件
	 */
	public void onMenuClick(String id){
		
		// Ids that fail this check, or that match none of the branches below, do nothing.
		if((role.getUserType() == 1 || RoleAccessChecker.checkStaffAccessStrict(activity, role.getLevel())) && !StringUtil.isEmpty(id)){
			
			//执行自定义点击前回调方法
			beforeMenuClick(id);
			
			// Ids 0 and 5 pick the teacher or student screen from the user type, while ids 6 and 7
			// only show a toast.
			if(id.equals("0")){
	        	if (role!=null && role.getUserType() == 1) {
					// 老师考勤
					ActivityLauncher.startActivityByAction(activity, ActivityNames.TEACHER_ATTENDANCE);
				} else {
					// 学生考勤
					ActivityLauncher.startActivityByAction(activity, ActivityNames.STUDENT_ATTENDANCE);
				}
				
			}else if(id.equals("1")){
				// 作业
				ActivityLauncher.startActivityByAction(activity, ActivityNames.HOMEWORK);
			}else if(id.equals("2")){
				openExamList();
			}else if(id.equals("3")){
				openClassCourse();
			}else if(id.equals("4")){
				Intent intent = new Intent();
				intent.setClass(context, SendMsgAndSmsActivity.class);
				context.startActivity(intent);
			}else if(id.equals("5")){
				if (role!=null && role.getUserType() == 1) {
					// 老师请假
					ActivityLauncher.startActivityByAction(activity, ActivityNames.TEACHER_LEAVE);
				} else {
					// 学生请假
					ActivityLauncher.startActivityByAction(activity, ActivityNames.STUDENT_LEAVE);
				}
			}else if(id.equals("6")){
				ToastUtil.showToast(activity, "功能正在完善中，求关注");
			}else if(id.equals("7")){
				ToastUtil.showToast(activity, "功能正在完善中，求关注");
			}else if(id.equals("8")){
				// For user type 1 the holiday screen also depends on the running app's package
				// name.
				if(role.getUserType() == 1){
					// 假期管理
					if(activity.getPackageName().equals("cn.teltaren.xxt.android.teacher")){
						ActivityLauncher.startActivityByAction(activity, ActivityNames.TEACHER_HOLIDAY_MANAGE);
					}else{
						ActivityLauncher.startActivityByAction(activity, ActivityNames.HOLIDAY_MANAGE);
					}
				}else{
					ActivityLauncher.startActivityByAction(activity, ActivityNames.STUDENT_HOLIDAY);
				}
			}
			
		}
		
	}
	
	/**
	 * 打开课程表
	 */
	private void openClassCourse(){
		
		// Without a role there is nothing to fill the URL with, so the user gets a toast instead.
		if(role == null){
			ToastUtil.showToast(activity, "获取用户信息失败，无法使用此功能");
			return ;
		}
		
		// 课程表
		String url = String.format(COURSE_URL_PATH,
				role.getAreaAbb(), role.getSchoolId(), role.getUserId(),
				role.getUserType());
		// The page opens in BrowserActivity as ApiUrls.baseUrl plus the path, with fromType 0 in
		// the extras bundle.
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("url", ApiUrls.baseUrl + url);
		Bundle bundle = new Bundle();
		bundle.putInt("fromType", 0);
		intent.putExtras(bundle);
		context.startActivity(intent);
		
	}
	
	/**
	 * 打开考试列表
	 */
	private void openExamList(){
		
		// getLoginAccount returns an empty string when no account is stored or decryption fails,
		// and both cases end in the toast.
		String account = getLoginAccount();
		if(role == null || account == null || account.equals("")){
			ToastUtil.showToast(activity, "获取用户信息失败，无法使用此功能");
			return ;
		}
		
		// 考试
		String url = "/mobile/pull/webapp/examv2t/list?&areaAbb="
				+ role.getAreaAbb() + "&userid=" + role.getUserId()
				+ "&account=" + account + "&platform=android";
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("url", ApiUrls.baseUrl + url);
		Bundle bundle = new Bundle();
		bundle.putInt("fromType", 0);
		intent.putExtras(bundle);
		context.startActivity(intent);
		
	}
	
	/**
	 * 获取用户登录账户名
	 */
	private String getLoginAccount(){
		// The saved user name is read from login.xml and decrypted with TripleDesCipher before
		// use.
		SharedPreferences preferences = context.getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		String account = preferences.getString("uname", "");
		if (!account.equals("")) {
			try {
				return TripleDesCipher.decrypt3Des(account);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/**
	 * 菜单点击前操作
	 */
	private void beforeMenuClick(String id){
		
	}

}
