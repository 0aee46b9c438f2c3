/*
 * Writes info-level logs only while the public isDebug flag is true; a null message is logged as
 * "null".
 */
package cn.teltaren.ssp.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
	public static boolean isDebug = true;

	public static void showLog(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
