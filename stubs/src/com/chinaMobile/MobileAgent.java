package com.chinaMobile;

import android.content.Context;

/**
 * 移动统计 SDK 的替身。这里没有统计服务：初始化、页面进入离开和事件都不上报。
 */
public class MobileAgent {
	public static void init(Context context, String appId, String channel) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
