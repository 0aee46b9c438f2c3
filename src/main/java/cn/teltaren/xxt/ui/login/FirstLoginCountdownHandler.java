/*
 * Counts down the code button one second per message with what 1, showing the seconds left as the
 * button's text.
 */
package cn.teltaren.xxt.ui.login;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.R;

class FirstLoginCountdownHandler extends Handler {

	final FirstLoginActivity activity;
	
	FirstLoginCountdownHandler(FirstLoginActivity a) {
		activity = a;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// At zero, clearing codeSent stops the ticker, and the button is re-enabled with the
			// counter reset to 60.
			if (activity.countdownSeconds == 0) {
				activity.codeSent = false;
				activity.nextButton.setBackgroundResource(R.drawable.public_sure_icon);
				activity.nextButton.setEnabled(true);
				activity.nextButton.setText("重新获取");
				activity.countdownSeconds = 60;
			} else {
				activity.countdownSeconds--;
				activity.nextButton.setText(activity.countdownSeconds + "秒");
			}
		}
	}
	
}
