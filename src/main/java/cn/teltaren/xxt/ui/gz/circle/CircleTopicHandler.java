/*
 * A Handler that reloads GzCircleTopicListActivty's topics whenever any message arrives; the
 * message's content is ignored.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.os.Handler;
import android.os.Message;

class CircleTopicHandler extends Handler {
    final GzCircleTopicListActivty activity;

    CircleTopicHandler(GzCircleTopicListActivty activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        this.activity.refreshTopics();
    }
}
