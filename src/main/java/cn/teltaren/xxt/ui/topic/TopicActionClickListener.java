/*
 * Forwards a click on its view to TopicDetailActivity.onActionClick, so the activity decides what
 * the action does.
 */
package cn.teltaren.xxt.ui.topic;

import android.view.View;

class TopicActionClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    TopicActionClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onActionClick();
    }
}
