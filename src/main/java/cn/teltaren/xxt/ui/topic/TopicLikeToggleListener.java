/*
 * Calls like on click when topicBean.getIsLike() returns 0, and calls unlike for any other value.
 */
package cn.teltaren.xxt.ui.topic;

import android.view.View;

class TopicLikeToggleListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    TopicLikeToggleListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.topicBean.getIsLike() == 0) {
            this.activity.like();
        } else {
            this.activity.unlike();
        }
    }
}
