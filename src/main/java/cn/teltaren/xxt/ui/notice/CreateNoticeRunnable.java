/*
 * Opens the password-entry screen for a result under request code 2, so the notice activity
 * matches the reply by that code.
 */
package cn.teltaren.xxt.ui.notice;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class CreateNoticeRunnable implements Runnable {
    final CreatSchoolNoticeActivity activity;

    public void run() {
        ActivityLauncher.startActivityForResult(activity,
                ActivityNames.enterPasswordActivity, 2);
    }

    CreateNoticeRunnable(CreatSchoolNoticeActivity act) {
        activity = act;
    }
}
