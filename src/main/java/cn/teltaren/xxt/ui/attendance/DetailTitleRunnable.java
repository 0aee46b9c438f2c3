package cn.teltaren.xxt.ui.attendance;

class DetailTitleRunnable implements Runnable {

    final QTAttendanceActivity activity;

    DetailTitleRunnable(QTAttendanceActivity attendanceactivity) {
        activity = attendanceactivity;
    }

    @Override
    public void run() {
        activity.title_text.setText("考勤明细");
    }
}
