/*
 * Runs the code-button countdown for OpenBusinessJXActivity. Each message with what 1 from
 * JxCountdownTask lowers countdown by one and shows the remaining seconds on codeButton.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.R;

class JxCountdownHandler extends Handler {
	final OpenBusinessJXActivity hostActivity;

	JxCountdownHandler(OpenBusinessJXActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {

			// 倒计时结束后恢复按钮，否则每秒减一
			if (hostActivity.countdown == 0) {
				// At zero the button is restored and countdown goes back to 60. Clearing codeSent
				// makes the task stop on its next run.
				hostActivity.codeSent = false;
				hostActivity.codeButton.setBackgroundResource(R.drawable.public_sure_icon);
				hostActivity.codeButton.setEnabled(true);
				hostActivity.codeButton.setText("重新获取");
				hostActivity.countdown = 60;
			} else {
				hostActivity.countdown--;
				hostActivity.codeButton.setText(hostActivity.countdown + "秒");
			}
		}
	}
}
