package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * Request code 1 must match the activity's onActivityResult handling for the password result.
 */
class GdSendRunnable implements Runnable {
    final TeacherCreateMsgNotifyActivityGD activity;

    GdSendRunnable(TeacherCreateMsgNotifyActivityGD gdActivity) {
        this.activity = gdActivity;
    }

    @Override
    public void run() {
        ActivityLauncher.startActivityForResult(this.activity, ActivityNames.enterPasswordActivity, 1);
    }
}
