/*
 * Handler that calls notifyDataSetChanged on the activity's adapter when it gets message 0, so the
 * list redraws from the adapter's current data; other message codes are ignored.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

// Refreshes the list adapter on message 0
class AdapterRefreshHandler extends Handler {
    final GuiZhouFoundActivity activity;

    AdapterRefreshHandler(GuiZhouFoundActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
