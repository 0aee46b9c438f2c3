/*
 * Runnable that, each time it runs, starts the password entry screen for a result on behalf of
 * TeacherCreateMsgNotifyActivityFJ.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * The password result comes back to the activity's onActivityResult under REQUEST_PASSWORD.
 */
class FjSendRunnable implements Runnable {
    final TeacherCreateMsgNotifyActivityFJ activity;

    FjSendRunnable(TeacherCreateMsgNotifyActivityFJ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A plain start would return nothing, so startActivityForResult is what routes the entered
        // password back.
        ActivityLauncher.startActivityForResult(this.activity, ActivityNames.enterPasswordActivity, TeacherCreateMsgNotifyActivityFJ.REQUEST_PASSWORD);
    }
}
