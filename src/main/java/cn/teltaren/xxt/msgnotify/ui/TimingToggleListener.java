/*
 * Keeps the send-time display in step with the timing checkbox: checking may open the picker and
 * shows any chosen time, unchecking drops the chosen calendar and clears the text.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.widget.CompoundButton;

import cn.teltaren.ssp.util.DateUtil;

/**
 * 切换定时通知的监听器
 */
class TimingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final TeacherCreateMsgNotifyActivityGD activity;

    TimingToggleListener(TeacherCreateMsgNotifyActivityGD activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // If isEnabled is true the picker is skipped for this check only, since the flag is
            // cleared right after.
            if (!(buttonView == null || this.activity.isEnabled)) {
                this.activity.showTimePicker(buttonView);
            }
            this.activity.isEnabled = false;
            if (this.activity.calendar != null) {
                this.activity.sendTimeTextView.setText(DateUtil.getModularizationDateForMsgNotice1(this.activity.calendar.getTimeInMillis()));
                return;
            }
            return;
        }
        // Unchecking forgets the picked time, so a later save keeps no new timing from this
        // session.
        this.activity.calendar = null;
        this.activity.sendTimeTextView.setText("");
    }
}
