/*
 * Steps the code button's countdown once for each message with what 1, showing the seconds left as
 * the button's text.
 */
package cn.teltaren.xxt.ui.login;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.R;

class QuickLoginCountdownHandler extends Handler {
    final QuickLoginActivity activity;

    QuickLoginCountdownHandler(QuickLoginActivity a) {
        activity = a;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // At zero, clearing codeRequested stops the ticker from reposting. The button is then
            // re-enabled and relabelled, and the counter is reset to 60 for the next request.
            if (activity.countdownSeconds == 0) {
                activity.codeRequested = false;
                activity.codeButton.setBackgroundResource(R.drawable.public_sure_icon);
                activity.codeButton.setEnabled(true);
                activity.codeButton.setText("重新获取");
                activity.countdownSeconds = 60;
            } else {
                activity.countdownSeconds--;
                activity.codeButton.setText(activity.countdownSeconds + "秒");
            }
        }
    }

}
