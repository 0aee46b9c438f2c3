package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.R;

/**
 * Handles one countdown tick for each message 1.
 */
class JxOnlyCountdownHandler extends Handler {
	final OpenBusinessJXOnlyActivity hostActivity;

	JxOnlyCountdownHandler(OpenBusinessJXOnlyActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {

			// 倒计时结束后恢复按钮，否则每秒减一
			if (hostActivity.seconds == 0) {
				// Clearing counting ends the countdown state. Resetting to 60 prepares the next
				// run. Starting from 60, the button shows 59秒 down to 0秒 and is restored on the
				// following tick.
				hostActivity.counting = false;
				hostActivity.codeButton.setBackgroundResource(R.drawable.public_sure_icon);
				hostActivity.codeButton.setEnabled(true);
				hostActivity.codeButton.setText("重新获取");
				hostActivity.seconds = 60;
			} else {
				hostActivity.seconds--;
				hostActivity.codeButton.setText(hostActivity.seconds + "秒");
			}
		}
	}
}
