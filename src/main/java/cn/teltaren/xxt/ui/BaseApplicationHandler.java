/*
 * Main-thread handler owned by the application: a message with what 0 shows a long toast, and any
 * other value gets only the base handling.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.xxt.R;

class BaseApplicationHandler extends Handler {
	final BaseApplication application;

	BaseApplicationHandler(BaseApplication application) {
		this.application = application;
	}

	/**
	 * 消息处理函数
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The toast text is the app label with the pause hint string appended directly, with
			// no separator between them.
			Toast.makeText(
					BaseApplication.appContext,
					new StringBuilder(application.getAppLabel()).append(application.getResources().getString(R.string.app_on_pause_hint))
							.toString(), Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
