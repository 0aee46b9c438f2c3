/*
 * Handles JXScripListActivity messages by code. Message 1 schedules a delayed refresh and, when an
 * adapter exists, reloads entries into it and reattaches it to listView. Message 3 posts a
 * ScripListPostTask that sends message 1 through activity.handler, and codes 2, 4 and any other
 * code do nothing.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

class ScripListHandler extends Handler {

    final JXScripListActivity activity;

    ScripListHandler(JXScripListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1) {
            activity.refreshDelayed();
            if (activity.adapter != null) {
                activity.adapter.setPageItems(activity.entries);
                activity.adapter.notifyDataSetChanged();
                activity.listView.setAdapter(activity.adapter);
            }
        } else if (msg.what == 2) {
        } else if (msg.what == 3) {
            activity.handler.post(new ScripListPostTask(this));
        } else if (msg.what == 4) {
        }
    }
}
