/*
 * Runs when deletion is confirmed. It shows a progress dialog, then calls CircleApi.hideTopic with
 * the topic's id and TopicDetailActivity.TOPIC_TYPE, passing a new DeleteTopicCallback bound to
 * the activity.
 */
package cn.teltaren.xxt.ui.topic;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class TopicDeleteConfirmListener implements DialogInterface.OnClickListener {
    final TopicDeleteClickListener parent;

    TopicDeleteConfirmListener(TopicDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.showProgressDialog(this.parent.activity.context, "正在删除动态，请稍候...");
        CircleApi.getInstance().hideTopic(this.parent.activity.context, this.parent.activity.topicBean.getId(), TopicDetailActivity.TOPIC_TYPE, this.parent.activity.new DeleteTopicCallback());
    }
}
