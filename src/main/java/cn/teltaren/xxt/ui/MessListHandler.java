/*
 * Handler created on the constructing thread's looper. It keeps a reference to the message list
 * activity.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;

/**
 * 资讯列表界面的 Handler，在界面线程上排队
 */
class MessListHandler extends Handler {
	final ZiXunMessListActivity activity;

	MessListHandler(ZiXunMessListActivity activity) {
		this.activity = activity;
	}
}
