package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * Request code 1 must match the activity's onActivityResult handling for the password result.
 */
class FjSendRunnable implements Runnable {
    final TeacherCreateMsgNotifyActivityFJ activity;

    FjSendRunnable(TeacherCreateMsgNotifyActivityFJ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityLauncher.startActivityForResult(this.activity, ActivityNames.enterPasswordActivity, 1);
    }
}
