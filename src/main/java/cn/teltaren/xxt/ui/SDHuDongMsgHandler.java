package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.api.semester.InteractApi;

/** Message handler for SDHuDongMsgActivity */
class SDHuDongMsgHandler extends Handler {
    final SDHuDongMsgActivity activity;

    SDHuDongMsgHandler(SDHuDongMsgActivity activity) {
        this.activity = activity;
    }

    /**
     * what codes: 1 refresh, MSG_LOAD (2) tool grid changed, 3 defers a 1, 4 ignored, 5 loads
     * statistics.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.postUnreadRefresh();
            // Only user type 1 rebinds the message list, and only when the adapter exists.
            if (activity.role != null && activity.role.getUserType() == 1 && activity.msgAdapter != null) {
                activity.msgAdapter.setItems(activity.msgItems);
                activity.msgAdapter.notifyDataSetChanged();
                activity.msgListView.setAdapter(activity.msgAdapter);
            }
        } else if (msg.what == SDHuDongMsgActivity.MSG_LOAD) {
            // Tool grid adapter changed
            if (activity.toolAdapter != null) {
                activity.toolAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 3) {
            // Posts a runnable that sends message 1 to this handler
            activity.handler.post(new SDHuDongMsgPostRunnable(this));
        } else if (msg.what == 4) {
            // no-op
        } else if (msg.what == 5) {
            // The activity serves as both context and result callback.
            InteractApi.getInstance().loadStatistics(activity, activity);
        }
    }
}
