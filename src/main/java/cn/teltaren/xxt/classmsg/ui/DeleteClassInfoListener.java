/*
 * Dialog button handler for a class information screen. When that screen holds class info, it sets
 * the global first-launch flag and marks messages of that class id's type as read, and it logs any
 * failure instead of throwing.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.content.DialogInterface;

import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.AppGlobals;

class DeleteClassInfoListener implements DialogInterface.OnClickListener {

    final ClassInformationActivity activity;

    DeleteClassInfoListener(ClassInformationActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (null != activity.classInfo) {
            try {
                AppGlobals.isFirstLaunch = true;
                MessageDao.getInstance().markTypeRead(activity.classInfo.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
