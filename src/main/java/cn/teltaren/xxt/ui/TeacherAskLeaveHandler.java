/*
 * Delivers status changes to the leave-info screen on the handler's thread, where message code 100
 * carries the new status in arg1.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

class TeacherAskLeaveHandler extends Handler {
    final TeacherAskLeaveInfoActivity activity;

    TeacherAskLeaveHandler(TeacherAskLeaveInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (null != msg) {
            switch (msg.what) {
                // Any other message code, and a null message, are ignored.
                case 100:
                    int status = msg.arg1;
                    // The same status value goes to both activity methods, updateStatus first and
                    // then notifyStatus.
                    activity.updateStatus(status);
                    activity.notifyStatus(status);
                    break;
            }
        }

    }
}
