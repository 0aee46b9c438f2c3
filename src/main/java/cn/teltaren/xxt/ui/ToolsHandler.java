/*
 * Runs tools-screen UI updates on the handler's thread: code 0 refreshes the list adapter, and
 * code 100 shows the hint popup below popupView.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

class ToolsHandler extends Handler {
    final ToolsActivity activity;

    ToolsHandler(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0)
            activity.adapter.notifyDataSetChanged();
        else if (msg.what == 100) {
            // popupWindow must be set before code 100 is sent, as the runnable does.
            activity.popupWindow.showAsDropDown(activity.popupView);
        }
    }
}
