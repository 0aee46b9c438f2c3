/*
 * Runs shortly after a calendar month change and reloads attendance data, choosing what to load
 * from the activity's loadMode. Mode 1 reloads today's attendance. Mode 2 with a positive
 * selectedDate reloads that date. Every other case requests the month currently shown by
 * calendarFragment, keyed by the value DateUtil.getFisrtDayOfMonth returns for the fragment's year
 * and month.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.util.DateUtil;

class AttendanceRefreshTask implements Runnable {

    final AttendanceCalendarListener listener;

    AttendanceRefreshTask(AttendanceCalendarListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        // Nothing loads while calendarFragment.getDragState() returns 1.
        if (JXParentAttendanceActivity.calendarFragment.getDragState() != 1) {
            if (listener.activity.loadMode == 1) {
                listener.activity.loadMode = 1;
                listener.activity.loadTodayAttendance();
            } else if (listener.activity.loadMode == 2 && listener.activity.selectedDate > 0) {
                listener.activity.loadAttendanceForDate(listener.activity.selectedDate);
            } else {
                long date = DateUtil.getFisrtDayOfMonth(
                        JXParentAttendanceActivity.calendarFragment.getYear(),
                        JXParentAttendanceActivity.calendarFragment.getMonth()
                );
                listener.activity.requestAttendanceMonth(date);
            }
        }
    }
}
