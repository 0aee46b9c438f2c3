/*
 * Parses the asset configuration once when the process starts and exposes it statically; getConfig
 * returns null until onCreate has run.
 */
package cn.teltaren.ssp.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 框架的Application：启动时读取配置文件
 */
public class QtsppApplication extends Application {
	private static ConfigRead config;

	@Override
	public void onCreate() {
		super.onCreate();
		config = ConfigRead.getInstance(this);
		config.parsingConfig();
	}

	public static ConfigRead getConfig() {
		return config;
	}

	/**
	 * 是否为调试版本
	 */
	public static boolean isDebuggable(Context context) {
		// Tests the FLAG_DEBUGGABLE bit of the app's flags, which is set for debuggable builds.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
