/*
 * Copies a newly picked date into the DatePickerActivity it was built with. It then refreshes the
 * shown text and stores the result, in milliseconds, on the shared UserSession.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.widget.DatePicker;

import cn.teltaren.xxt.config.UserSession;

/**
 * 日期选择改变
 *
 */
class DateChangedListener implements DatePicker.OnDateChangedListener {
    final DatePickerActivity activity;

    DateChangedListener(DatePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        activity.year = year;
        activity.month = monthOfYear;
        activity.day = dayOfMonth;
        // Setting only year, month and day keeps the hour and minute already in calendar, so an
        // earlier time choice survives a date change.
        activity.calendar.set(activity.year, activity.month, activity.day);// 更新日期
        activity.timeTextView.setText(activity.dateFormat.format(activity.calendar.getTime()));// 将更新后的日期传回timeTextView进行显示
        UserSession.getInstance().lastUpdateTime = activity.calendar.getTimeInMillis();//更新选择的毫秒值
    }
}
