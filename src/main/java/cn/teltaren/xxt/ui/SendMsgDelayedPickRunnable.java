package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class SendMsgDelayedPickRunnable implements Runnable {
    final SendMsgAndSmsActivity activity;

    SendMsgDelayedPickRunnable(SendMsgAndSmsActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the enter-password screen with request code 1.
     */
    @Override
    public void run() {
        ActivityLauncher.startActivityForResult(activity, ActivityNames.enterPasswordActivity, 1);
    }
}
