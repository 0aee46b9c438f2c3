/*
 * Whatever message arrives, this lowers the topic's stored comment count by one, clamped at zero.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.os.Handler;
import android.os.Message;

class CommentCountHandler extends Handler {
    final TopicDetailActivity activity;

    CommentCountHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A count of 3 becomes 2, and a count of 0 or below is set to 0, so the count never goes
        // negative.
        activity.campusNews.setCommentCount(activity.campusNews.getCommentCount() > 0 ? activity.campusNews
                .getCommentCount() - 1 : 0);
    }
}
