/*
 * Receives the time picked in the time popup, stores it as the activity's calendar, which draft
 * saving reads later, and shows it formatted in the send-time text.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.msgnotify.widget.SelectTimePopupWindow;

import java.util.Calendar;

class TimeSelectCallback implements SelectTimePopupWindow.CallBackInterface {
    final TeacherCreateMsgNotifyActivityGD activity;

    TimeSelectCallback(TeacherCreateMsgNotifyActivityGD activity) {
        this.activity = activity;
    }

    @Override
    public void updateSelectTime(Calendar cc) {
        this.activity.calendar = cc;
        this.activity.sendTimeTextView.setText(DateUtil.getModularizationDateForMsgNotice1(cc.getTimeInMillis()));
    }
}
