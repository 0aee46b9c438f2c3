/*
 * Opens PraiseListActivity for the current topic. The topic bean goes into a Bundle as a
 * Serializable under "bean", and the circle id goes under "circleId".
 */
package cn.teltaren.xxt.ui.topic;

import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.util.ActivityNavigator;

class TopicPraiseClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    TopicPraiseClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // putSerializable requires topicBean's class to implement Serializable.
        bundle.putSerializable("bean", this.activity.topicBean);
        bundle.putInt("circleId", this.activity.circleId);
        ActivityNavigator.startActivity(this.activity, PraiseListActivity.class, bundle);
    }
}
