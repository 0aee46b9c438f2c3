/*
 * Keeps, for the current role's user type and user id, a private preferences file holding the time
 * something was last marked shown, and reports whether that time falls on today. The file name is
 * fixed when the object is constructed, so a role change needs a new instance.
 */
package cn.teltaren.xxt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.teltaren.xxt.ui.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用来记录某个活动弹出记录
 */
public class ActivityPopRecord {
	private String prefsName=null;
	
	public ActivityPopRecord(){
		prefsName = "activity_pop_"+BaseApplication.getCurrentRole().getUserType()+"_"+BaseApplication.getCurrentRole().getUserId()+".xml";
	}
	
	/**
	 * 记录为已弹出
	 * @param context
	 */
	public void recordShown(Context context){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("time", new Date().getTime());
		editor.commit();
	}
	
	/**
	 * 今天是否弹出过
	 * @param context
	 * @return boolean
	 */
	public boolean isShownToday(Context context){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		long time = prefs.getLong("time", 0);
		// Both times are formatted as yyyyMMdd in the default time zone and compared as strings;
		// with no saved time the default 0 formats to the epoch day, which never equals today.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String recordTime = sdf.format(new Date(time));
		String nowTime = sdf.format(new Date());
		if(nowTime.equals(recordTime)){
			return true;
		}
		return false;
	}
}
