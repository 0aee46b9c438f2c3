/*
 * Fixed identity of one external app: its id, package and launch activity, which
 * AuthActivity.returnResult uses to start that app directly.
 */
package cn.teltaren.xxt.ui.study;

public class StudyConstants {
	
	/**
	 * 爱学生应用信息
	 */
	public static class StudyAppInfo {
	    public static String appId = "a9e84bc4-d0cc-419f-87bf-2e9a1e72f6d9";
	    
	    //爱学生包名
	    public static String packageName = "com.istudy.school.add";
	    
	    //爱学生开机启动页
	    public static String launchActivity = "com.istudy.activity.XXTLuanch";
	}
}
