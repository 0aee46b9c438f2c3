/*
 * Handler held by the homework list screen; its handleMessage body is empty, so messages sent to
 * it cause no action.
 */
package cn.teltaren.xxt.ui.homework;

import android.os.Handler;
import android.os.Message;

/**
 * 作业列表界面的Handler
 */
class HomeworkListHandler extends Handler {
	final HomeworkListActivity activity;

	HomeworkListHandler(HomeworkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
