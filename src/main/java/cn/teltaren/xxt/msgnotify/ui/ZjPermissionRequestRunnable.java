/*
 * A Runnable that, when run, asks ActivityLauncher to open the password-entry screen from the ZJ
 * notify activity. It holds no state beyond that activity reference.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * Opens the password-entry screen. Its result comes back under REQUEST_PASSWORD.
 */
class ZjPermissionRequestRunnable implements Runnable {
final TeacherCreateMsgNotifyActivityZJ activity;

ZjPermissionRequestRunnable(TeacherCreateMsgNotifyActivityZJ ac){
	this.activity = ac;
}
@Override
public void run() {
	ActivityLauncher.startActivityForResult(activity,
            ActivityNames.enterPasswordActivity, TeacherCreateMsgNotifyActivityZJ.REQUEST_PASSWORD);
}
};
