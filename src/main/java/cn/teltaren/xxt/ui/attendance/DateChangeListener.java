/*
 * Keeps the picker screen's date fields, calendar and label in step with the date picker, and
 * records the new time in the session.
 */
package cn.teltaren.xxt.ui.attendance;

import android.widget.DatePicker;

import cn.teltaren.xxt.config.UserSession;

class DateChangeListener implements android.widget.DatePicker.OnDateChangedListener {

    final DateAndTimePickerActivity activity;

    DateChangeListener(DateAndTimePickerActivity act) {
        activity = act;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.year = year;
        activity.month = monthOfYear;
        activity.dayOfMonth = dayOfMonth;

        // set(y, m, d) keeps the hour and minute already in the calendar, so an earlier time
        // choice survives. monthOfYear is zero-based, so March arrives as 2.
        activity.calendar.set(year, monthOfYear, dayOfMonth);
        activity.timeText.setText(activity.dateFormat.format(activity.calendar.getTime()));
        UserSession.getInstance().lastUpdateTime = activity.calendar.getTimeInMillis();
    }
}
