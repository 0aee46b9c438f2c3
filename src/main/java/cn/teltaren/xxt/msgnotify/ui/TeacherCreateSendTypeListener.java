/*
 * Click handler for the send-type popup: it closes the popup, then maps the first button to
 * sendType 0 and the second to sendType 1, setting the label to match; any other id only closes
 * the popup.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.view.View;

import cn.teltaren.xxt.R;

class TeacherCreateSendTypeListener implements View.OnClickListener {

    final TeacherCreateMsgNotifyActivity activity;

    TeacherCreateSendTypeListener(TeacherCreateMsgNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendTypePopup.dismiss();
        int id = v.getId();
        if (id == R.id.btn_name1) {
            activity.sendType = 0;
            activity.sendTypeText.setText("同时发送APP消息和短信");
        } else if (id == R.id.btn_name2) {
            activity.sendType = 1;
            activity.sendTypeText.setText("仅发送APP消息");
        }
    }
}
