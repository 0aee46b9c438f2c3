/*
 * Message handler for the special detail screen that refreshes the content when it receives
 * MSG_REFRESH. Any other message code does nothing beyond the base handling.
 */
package cn.teltaren.xxt.ui.topic;

import android.os.Handler;
import android.os.Message;

class SpecialDetailHandler extends Handler {
    final SpecialDetailActivity activity;

    SpecialDetailHandler(SpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == SpecialDetailActivity.MSG_REFRESH) {
            this.activity.refreshContent();
        }
    }
}
