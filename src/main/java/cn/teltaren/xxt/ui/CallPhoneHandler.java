/*
 * Updates CallPhoneActivity's views when MSG_RECORDS_LOADED or MSG_KEYPAD_INIT is posted. A
 * records message toggles the empty view and redraws the record list; a keypad message redraws the
 * number grid.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CallPhoneHandler extends Handler {

    CallPhoneActivity callPhoneActivity;

    CallPhoneHandler(CallPhoneActivity callPhoneActivity) {
        this.callPhoneActivity=callPhoneActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == CallPhoneActivity.MSG_RECORDS_LOADED) {
            // A null records list takes the else branch, so the empty view is shown only for a
            // list that exists and has zero entries.
            if (callPhoneActivity.records != null && callPhoneActivity.records.size() == 0) {
                callPhoneActivity.noRecordsView.setVisibility(View.VISIBLE);
            } else {
                callPhoneActivity.noRecordsView.setVisibility(View.GONE);
            }
            callPhoneActivity.recordsAdapter.notifyDataSetChanged();
        } else if (msg.what == CallPhoneActivity.MSG_KEYPAD_INIT) {
            callPhoneActivity.numberAdapter.notifyDataSetChanged();
        }
    }
}
