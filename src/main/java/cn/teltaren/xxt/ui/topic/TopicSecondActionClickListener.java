/*
 * Forwards a click on its view to TopicDetailActivity.onSecondActionClick; the view argument is
 * ignored.
 */
package cn.teltaren.xxt.ui.topic;

import android.view.View;

class TopicSecondActionClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    TopicSecondActionClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onSecondActionClick();
    }
}
