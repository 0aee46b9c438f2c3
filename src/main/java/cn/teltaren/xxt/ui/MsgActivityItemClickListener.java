/*
 * Dispatches taps in MsgActivity's popup menu by row position after closing the popup.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.broadcast.SmsConstants;

/**
 * MsgActivity的点击条目监听器
 */
class MsgActivityItemClickListener implements AdapterView.OnItemClickListener {
    final MsgActivity activity;

    MsgActivityItemClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing comes first, so the popup closes even for rows that start nothing.
        activity.menuPopup.dismiss();
        // Rows 0 and 1, and any position above 3, do nothing. Row 2 opens ShowMsgAndSmsActivity
        // with the second SMS code under sendSmsTypeKey, and row 3 opens SendMsgAndSmsActivity
        // with no extras.
        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                Intent secondShowMsgIntent = new Intent();
                secondShowMsgIntent.putExtra(SmsConstants.sendSmsTypeKey,
                        SmsConstants.secondSmsCode);
                secondShowMsgIntent.setClass(activity.context, ShowMsgAndSmsActivity.class);
                activity.startActivity(secondShowMsgIntent);
                break;
            case 3:
                Intent sendMsgIntent = new Intent();
                sendMsgIntent.setClass(activity.context, SendMsgAndSmsActivity.class);
                activity.startActivity(sendMsgIntent);
                break;
        }
    }

}
