/*
 * Opens TopicDetailActivity for a tapped topic row in GzCircleTopicListActivty, passing the circle
 * id and the topic and expecting a result under REQUEST_TOPIC_DETAIL.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.ui.gz.detail.TopicDetailActivity;

import java.io.Serializable;

class CircleTopicItemClickListener implements AdapterView.OnItemClickListener {
    final GzCircleTopicListActivty activity;

    CircleTopicItemClickListener(GzCircleTopicListActivty activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The list position is shifted by 2 before indexing topicAdapter, so row 2 maps to topic
        // 0; a row whose bean is null or whose circleId is -99999 opens nothing.
        CampusNews bean = this.activity.topicAdapter.getItem(i - 2);
        if (bean != null && bean.getCircleId() != -99999) {
            Intent intent = new Intent(this.activity, TopicDetailActivity.class);
            intent.putExtra("circleId", this.activity.circleId);
            intent.putExtra("bean", (Serializable) this.activity.topicAdapter.getItem(i - 2));
            this.activity.startActivityForResult(intent, GzCircleTopicListActivty.REQUEST_TOPIC_DETAIL);
        }
    }
}
