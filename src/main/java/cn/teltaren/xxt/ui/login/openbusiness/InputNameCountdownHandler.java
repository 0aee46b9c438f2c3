/*
 * Updates the host's code button each time a message with what 1 arrives; InputNameCountdownTask
 * sends these messages, and any other message code is ignored.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.R;

class InputNameCountdownHandler extends Handler {
	final OpenBusinessInputNameActivity hostActivity;

	InputNameCountdownHandler(OpenBusinessInputNameActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {

			// 倒计时结束后恢复按钮，否则每秒减一
			if (hostActivity.countdownSeconds == 0) {
				// Clearing codeSent makes the task's next run stop reposting itself. Resetting to
				// 60 prepares the next countdown.
				hostActivity.codeSent = false;
				hostActivity.codeButton.setBackgroundResource(R.drawable.public_sure_icon);
				hostActivity.codeButton.setEnabled(true);
				hostActivity.codeButton.setText("重新获取");
				hostActivity.countdownSeconds = 60;
			} else {
				hostActivity.countdownSeconds--;
				hostActivity.codeButton.setText(hostActivity.countdownSeconds + "秒");
			}
		}
	}
}
