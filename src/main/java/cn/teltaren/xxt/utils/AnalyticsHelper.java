/*
 * Sends an analytics event only when the configured package name is the guangdong one; otherwise
 * it does nothing.
 */
package cn.teltaren.xxt.utils;

import android.content.Context;

import cn.teltaren.xxt.ui.BaseApplication;

import com.chinaMobile.MobileAgent;

public class AnalyticsHelper {
	public static void recordEvent(Context context, String eventId){
		if("cn.teltaren.xxt.guangdong".equals(BaseApplication.getConfig().getPkName())){
			MobileAgent.onEvent(context,eventId);
		}
	}
}
