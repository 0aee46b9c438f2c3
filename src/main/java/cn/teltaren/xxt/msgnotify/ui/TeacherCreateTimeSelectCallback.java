/*
 * Receives the time picked in the time popup, keeps that Calendar as the activity's sendCalendar
 * and shows it in sendTimeText, formatted from its epoch milliseconds.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.msgnotify.widget.SelectTimePopupWindow;

import java.util.Calendar;

class TeacherCreateTimeSelectCallback implements SelectTimePopupWindow.CallBackInterface {

    final TeacherCreateMsgNotifyActivity activity;

    TeacherCreateTimeSelectCallback(TeacherCreateMsgNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateSelectTime(Calendar calendar) {
        activity.sendCalendar = calendar;
        activity.sendTimeText.setText(DateUtil.getModularizationDateForMsgNotice1(calendar.getTimeInMillis()));
    }
}
