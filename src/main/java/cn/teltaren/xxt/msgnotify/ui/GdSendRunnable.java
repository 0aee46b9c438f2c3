/*
 * Runnable that, each time it runs, starts the password entry screen for a result on behalf of
 * TeacherCreateMsgNotifyActivityGD.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * The password result comes back to the activity's onActivityResult under REQUEST_EXIT_CODE.
 */
class GdSendRunnable implements Runnable {
    final TeacherCreateMsgNotifyActivityGD activity;

    GdSendRunnable(TeacherCreateMsgNotifyActivityGD gdActivity) {
        this.activity = gdActivity;
    }

    @Override
    public void run() {
        // The request code is what the activity matches in onActivityResult, so it must stay in
        // step there.
        ActivityLauncher.startActivityForResult(this.activity, ActivityNames.enterPasswordActivity, TeacherCreateMsgNotifyActivityGD.REQUEST_EXIT_CODE);
    }
}
