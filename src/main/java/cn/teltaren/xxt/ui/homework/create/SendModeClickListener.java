/*
 * Applies the choice from the send-type popup. After closing it, sendType becomes 0 for APP
 * message plus SMS or 1 for APP message only, and the label is updated to match.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.view.View;

import cn.teltaren.xxt.R;

class SendModeClickListener implements View.OnClickListener {
    final HomeworkCreateActivity activity;

    SendModeClickListener(HomeworkCreateActivity homeworkCreateActivity) {
        this.activity = homeworkCreateActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendTypePopup.dismiss();
        int id = v.getId();
        // Any other view id leaves sendType and the label unchanged.
        if (id == R.id.btn_name1) {
            this.activity.sendType = 0;
            this.activity.sendTypeText.setText("同时发送APP消息和短信");
        } else if (id == R.id.btn_name2) {
            this.activity.sendType = 1;
            this.activity.sendTypeText.setText("仅发送APP消息");
        }
    }
}
