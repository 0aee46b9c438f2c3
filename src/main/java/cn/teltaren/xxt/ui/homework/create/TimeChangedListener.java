/*
 * Rebuilds the activity's calendar from its stored year, month and day plus the newly picked hour
 * and minute. It then refreshes the text and UserSession.lastUpdateTime.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.widget.TimePicker;

import cn.teltaren.xxt.config.UserSession;

class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    final DatePickerActivity activity;

    TimeChangedListener(DatePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Using the saved date fields keeps a date chosen earlier; the calendar's seconds are left
        // as they were.
        activity.calendar.set(activity.year, activity.month, activity.day, hourOfDay, minute);// 更新日期
        activity.timeTextView.setText(activity.dateFormat.format(activity.calendar.getTime()));// 将更新后的日期传回timeTextView进行显示
        UserSession.getInstance().lastUpdateTime = activity.calendar.getTimeInMillis();
    }
}
