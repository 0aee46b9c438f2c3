/*
 * Runnable that scrolls the create-notice screen's scroll view all the way down with FOCUS_DOWN.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.widget.ScrollView;

class TeacherCreateScrollRunnable implements Runnable {

    final TeacherCreateMsgNotifyActivity activity;

    TeacherCreateScrollRunnable(TeacherCreateMsgNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
