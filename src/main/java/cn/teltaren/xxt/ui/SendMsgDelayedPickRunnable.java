package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class SendMsgDelayedPickRunnable implements Runnable {
    final SendMsgAndSmsActivity activity;

    SendMsgDelayedPickRunnable(SendMsgAndSmsActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the enter-password screen with REQUEST_CODE_CLOSE.
     */
    @Override
    public void run() {
        ActivityLauncher.startActivityForResult(activity, ActivityNames.enterPasswordActivity, SendMsgAndSmsActivity.REQUEST_CODE_CLOSE);
    }
}
