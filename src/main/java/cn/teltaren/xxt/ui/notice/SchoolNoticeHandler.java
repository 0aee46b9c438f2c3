/*
 * On message 1, hands the activity's current noticeList to the adapter and redraws the list. Every
 * other message code is ignored.
 */
package cn.teltaren.xxt.ui.notice;

import android.os.Handler;
import android.os.Message;

class SchoolNoticeHandler extends Handler {
    final SchoolNoticeActivity activity;

    public void handleMessage(Message message) {
        if (message.what == 1) {
            activity.noticeAdapter.setNotices(activity.noticeList);
            activity.noticeAdapter.notifyDataSetChanged();
        }
    }

    SchoolNoticeHandler(SchoolNoticeActivity act) {
        activity = act;
    }
}
