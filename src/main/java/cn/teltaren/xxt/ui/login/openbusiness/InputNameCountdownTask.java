/*
 * While codeSent is true and countdownSeconds is not negative, sends message 1 to the activity's
 * handler and reposts itself 1000 ms later, which gives a once-per-second tick.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Handler;

class InputNameCountdownTask implements Runnable {
	final OpenBusinessInputNameActivity activity;
	final Handler handler;

	InputNameCountdownTask(OpenBusinessInputNameActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (activity.codeSent && activity.countdownSeconds >= 0) {
			activity.handler.sendEmptyMessage(1);
			handler.postDelayed(this, 1000);
		}
	}
}
