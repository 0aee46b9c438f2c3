/*
 * Any message, whatever its what, schedules FramgentActivityShowContentTask to run 500 ms later on
 * the current thread's looper.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

class FramgentActivityHandler extends Handler {
	final FramgentActivity activity;

	FramgentActivityHandler(FramgentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Handler handler = new Handler();
		handler.postDelayed(new FramgentActivityShowContentTask(this), 500L);
	}
	
}
