/*
 * Sends message 1 to the activity's countdownHandler and reposts itself every 1000 ms on the given
 * handler, but only while codeSent holds and countdown is not negative.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Handler;

class JxCountdownTask implements Runnable {
	final OpenBusinessJXActivity activity;
	final Handler handler;

	JxCountdownTask(OpenBusinessJXActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (activity.codeSent && activity.countdown >= 0) {
			activity.countdownHandler.sendEmptyMessage(1);
			handler.postDelayed(this, 1000);
		}
	}
}
