/*
 * Dispatches UI messages for JXHuDongMsgActivity by their what code. Message 1 posts a refresh
 * and, for user type 1 with an adapter present, reloads msgItems into the list. Message 2 redraws
 * the tool adapter, message 3 posts a task that sends message 1 through uiHandler, and message 5
 * loads statistics through InteractApi. Every other code is ignored.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.api.semester.InteractApi;

class HuDongMsgHandler2 extends Handler {

    final JXHuDongMsgActivity activity;

    HuDongMsgHandler2(JXHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.postRefresh();
            if (activity.role != null && activity.role.getUserType() == 1 && activity.msgAdapter != null) {
                activity.msgAdapter.setItems(activity.msgItems);
                activity.msgAdapter.notifyDataSetChanged();
                activity.msgListView.setAdapter(activity.msgAdapter);
            }
        } else if (msg.what == 2) {
            if (activity.toolAdapter != null) {
                activity.toolAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 3) {
            activity.uiHandler.post(new HuDongMsgPostTask(this));
        } else if (msg.what == 5) {
            InteractApi.getInstance().loadStatistics(activity, activity);
        }
    }
}
