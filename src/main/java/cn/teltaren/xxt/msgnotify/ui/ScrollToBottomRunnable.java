/*
 * Runnable that scrolls the activity's scroll view fully to its bottom edge whenever it is run.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final TeacherCreateMsgNotifyActivityGD activity;

    ScrollToBottomRunnable(TeacherCreateMsgNotifyActivityGD activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
