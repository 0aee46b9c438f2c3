/*
 * Runs the activity's follow-up status queries on its own thread: message 1, posted after a read
 * reply, calls loadReadStatus, and message 2 calls loadFinishedStatus.
 */
package cn.teltaren.xxt.ui.homework.report;

import android.os.Handler;
import android.os.Message;

class ParentReportHandler extends Handler {
    final HomeworkReportParentActivity activity;

    ParentReportHandler(HomeworkReportParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1: read status handled, 2: finish status handled
        if (msg.what == 1) {
            activity.loadReadStatus();
        } else if (msg.what == 2) {
            activity.loadFinishedStatus();
        } else if (msg.what == 3) {

        }
    }
}
