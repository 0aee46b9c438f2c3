package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.view.View;

import cn.teltaren.ssp.util.BtnClickUtils;

import com.roomorama.caldroid.h_2;

import java.util.Date;

/**
 * Calendar callbacks for the parent attendance screen.
 */
class AttendanceCalendarListener extends h_2 {

    final JXParentAttendanceActivity activity;

    AttendanceCalendarListener(JXParentAttendanceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void a() {

    }

    @Override
    public void a(Date date, View view) {
        // Fast repeated taps are dropped, so one date is not selected and loaded twice.
        if (!BtnClickUtils.isFastDoubleClick()) {
            JXParentAttendanceActivity.calendarFragment.t();
            JXParentAttendanceActivity.calendarFragment.a(date, date);
            JXParentAttendanceActivity.calendarFragment.h(null);
            JXParentAttendanceActivity.calendarFragment.i(null);
            JXParentAttendanceActivity.calendarFragment.a(true);
            JXParentAttendanceActivity.calendarFragment.b(true);
            JXParentAttendanceActivity.calendarFragment.A();
            // The fragment calls above run first, and then the activity gets the chosen date as
            // epoch milliseconds.
            activity.onDateSelected(date.getTime());
        }

    }

    @Override
    public void a(int arg0, int arg1) {
        //延时20毫秒后再加载当月数据
        new Handler().postDelayed(new AttendanceRefreshTask(this), 20);
    }

    @Override
    public void b(Date date, View view) {

    }

}
