/*
 * Runnable that asks ActivityLauncher to open the password-entry screen for a result from the
 * create-notice activity, using request code 1.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class OpenTemplateRunnable implements Runnable {

    final TeacherCreateMsgNotifyActivity activity;

    OpenTemplateRunnable(TeacherCreateMsgNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityLauncher.startActivityForResult(activity, ActivityNames.enterPasswordActivity, 1);
    }
}
