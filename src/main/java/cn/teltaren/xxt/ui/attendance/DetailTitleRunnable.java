/*
 * Sets the attendance screen's title to the detail heading; it is run on the UI thread, where
 * views must be changed.
 */
package cn.teltaren.xxt.ui.attendance;

class DetailTitleRunnable implements Runnable {

    final QTAttendanceActivity activity;

    DetailTitleRunnable(QTAttendanceActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.title_text.setText("考勤明细");
    }
}
