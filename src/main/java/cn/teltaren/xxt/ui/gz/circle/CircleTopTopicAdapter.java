/*
 * Makes a tap on a pinned top topic in GzCircleTopicListActivty open TopicDetailActivity for that
 * topic. It passes the circle id and the topic bean and asks for a result under
 * REQUEST_TOPIC_DETAIL.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.content.Context;
import android.content.Intent;

import cn.teltaren.xxt.adapter.campusnews.TopTopicAdapter;
import cn.teltaren.xxt.ui.gz.detail.TopicDetailActivity;

import java.io.Serializable;

class CircleTopTopicAdapter extends TopTopicAdapter {
    final GzCircleTopicListActivty activity;

    CircleTopTopicAdapter(GzCircleTopicListActivty gzCircleTopicListActivty, Context context) {
        super(context);
        this.activity = gzCircleTopicListActivty;
    }

    @Override
    public void onTopicClick(int i) {
        super.onTopicClick(i);
        Intent intent = new Intent(this.activity, TopicDetailActivity.class);
        intent.putExtra("circleId", this.activity.circleId);
        // The bean is read at position i from the activity's topTopicAdapter field, not from this
        // adapter instance.
        intent.putExtra("bean", (Serializable) this.activity.topTopicAdapter.getItem(i));
        this.activity.startActivityForResult(intent, GzCircleTopicListActivty.REQUEST_TOPIC_DETAIL);
    }
}
