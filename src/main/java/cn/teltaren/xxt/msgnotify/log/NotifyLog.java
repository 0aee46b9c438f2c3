/*
 * Static logging and toast helpers. Debug, info, verbose and warning output is written only while
 * enabled is true, but the three error methods always log. Tags are either the fixed TAG with a
 * [DEBUG] or [ERROR] suffix or the simple class name of the passed object, which therefore must
 * not be null. postToast hands the toast to a Handler through ToastRunnable, so it is shown on
 * that handler's thread.
 */
package cn.teltaren.xxt.msgnotify.log;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

public class NotifyLog {
	
	/** 日志开关 */
	public static boolean enabled=true;
	
	private static final String TAG = "Teltaren";

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void postToast(Handler handler, Context context, String text) {

		handler.post(new ToastRunnable(context, text));
	}
	
	/**
	 * DEBUG日志
	 * */
	public static void logDebugMessage(String message) {
		if(enabled){
			Log.d(TAG + "[DEBUG]", message);
		}			
	}

	/**
	 * 对象的日志信息
	 * */
	public static void logDebugObject(Object obj, String message) {
		if(enabled){
			Log.d(obj.getClass().getSimpleName(), message);	
		}
	}
	/**
	 * INFO日志
	 * */
	public static void logInfo(Object obj, String message) {
		if(enabled){
			Log.i(obj.getClass().getSimpleName(), message);
		}			
	}
	/**
	 * 详细信息日志
	 * */
	public static void logVerbose(Object obj, String message) {
		if(enabled){
			Log.v(obj.getClass().getSimpleName(), message);
		}			
	}
	/**
	 * error日志
	 * */
	public static void logError(Object obj, String message) {
		Log.e(obj.getClass().getSimpleName(), message);
	}
	
	/**
	 * 错误信息日志和异常对象
	 * */
	public static void logErrorWithException(Object obj, String message, Exception e) {
		Log.e(obj.getClass().getSimpleName(), message, e);
	}

	/**
	 * 错误信息日志和异常对象
	 * */
	public static void logErrorMessage(String message, Exception e) {
		Log.e(TAG + "[ERROR]", message, e);
	}

	/**
	 * 警告日志
	 * */
	public static void logWarn(Object obj, String message) {
		if(enabled){
			Log.w(obj.getClass().getSimpleName(), message);
		}			
	}

}
