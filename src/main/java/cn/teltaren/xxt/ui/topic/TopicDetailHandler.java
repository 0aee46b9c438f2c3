/*
 * Message handler for the topic detail screen that calls refreshContent when it receives
 * MSG_REFRESH. Any other message code does nothing beyond the base handling.
 */
package cn.teltaren.xxt.ui.topic;

import android.os.Handler;
import android.os.Message;

class TopicDetailHandler extends Handler {
    final TopicDetailActivity activity;

    TopicDetailHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == TopicDetailActivity.MSG_REFRESH) {
            this.activity.refreshContent();
        }
    }
}
