/*
 * Shows the crash toast from a new thread: Looper.prepare gives this thread the queue a Toast
 * needs, and Looper.loop keeps it running until the process is killed.
 */
package cn.teltaren.xxt.ui;

import android.os.Looper;
import android.widget.Toast;

import cn.teltaren.xxt.R;

/**
 * @ClassName: CrashToastThread
 * @Description: app异常时 Toast类
 */
class CrashToastThread extends Thread {

	final CrashHandler crashHandler;
	
	CrashToastThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, crashHandler.context.getResources().getString(R.string.toast_app_crash), Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
