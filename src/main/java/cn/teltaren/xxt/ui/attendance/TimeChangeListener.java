/*
 * Applies a time-picker change to the picker screen's calendar, combining the new hour and minute
 * with the stored year, month and day, then refreshes the label.
 */
package cn.teltaren.xxt.ui.attendance;

import android.widget.TimePicker;

import cn.teltaren.xxt.config.UserSession;

class TimeChangeListener implements android.widget.TimePicker.OnTimeChangedListener {

    final DateAndTimePickerActivity activity;

    TimeChangeListener(DateAndTimePickerActivity act) {
        activity = act;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // lastUpdateTime receives the calendar's millis as read before the new hour and minute are
        // set.
        UserSession.getInstance().lastUpdateTime = activity.calendar.getTimeInMillis();
        activity.calendar.set(activity.year, activity.month, activity.dayOfMonth, hourOfDay, minute);
        activity.timeText.setText(activity.dateFormat.format(activity.calendar.getTime()));
    }
}
