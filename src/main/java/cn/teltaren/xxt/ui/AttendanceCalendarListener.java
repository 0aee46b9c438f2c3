/*
 * Reacts to Caldroid calendar events for JXParentAttendanceActivity. A date tap resets the shared
 * static calendarFragment to that single selected day, with no min or max date, swipe enabled and
 * six-week rows, then passes the date's milliseconds to onDateSelected. A month change schedules
 * an AttendanceRefreshTask, and view creation and long clicks are ignored.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.view.View;

import cn.teltaren.ssp.util.BtnClickUtils;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

class AttendanceCalendarListener extends CaldroidListener {

    final JXParentAttendanceActivity activity;

    AttendanceCalendarListener(JXParentAttendanceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCaldroidViewCreated() {

    }

    @Override
    public void onSelectDate(Date date, View view) {
        // When isFastDoubleClick reports a rapid repeat, the tap is dropped entirely: the fragment
        // is left as it was and onDateSelected is not called.
        if (!BtnClickUtils.isFastDoubleClick()) {
            JXParentAttendanceActivity.calendarFragment.clearSelectedDates();
            JXParentAttendanceActivity.calendarFragment.setSelectedDates(date, date);
            JXParentAttendanceActivity.calendarFragment.setMinDate(null);
            JXParentAttendanceActivity.calendarFragment.setMaxDate(null);
            JXParentAttendanceActivity.calendarFragment.setEnableSwipe(true);
            JXParentAttendanceActivity.calendarFragment.setSixWeeksInCalendar(true);
            JXParentAttendanceActivity.calendarFragment.refreshView();
            activity.onDateSelected(date.getTime());
        }

    }

    @Override
    public void onChangeMonth(int arg0, int arg1) {
        //延时20毫秒后再加载当月数据
        new Handler().postDelayed(new AttendanceRefreshTask(this), 20);
    }

    @Override
    public void onLongClickDate(Date date, View view) {

    }

}
