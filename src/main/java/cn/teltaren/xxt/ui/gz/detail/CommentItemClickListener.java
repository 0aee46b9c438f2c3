/*
 * Opens the comment-detail screen for a tapped row of the topic's comment list. It maps the row to
 * an adapter item and ignores rows with no comment or with id -99999. Users without a usable role
 * go to login. Everyone else gets the comment, the topic id and both circle ids in a bundle, and
 * the screen is started for a result.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.gz.topic.GZCommentsDetailsActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final TopicDetailActivity activity;

    CommentItemClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The role comes from the application here, not from the activity's role field as in the
        // button listeners.
        Role role = BaseApplication.getCurrentRole();
        //跳转到评论详情
        CampusNewsComment comment = this.activity.commentAdapter.getItem(position - 2);
        // Null comments and comments with id -99999 get no action at all, not even the login
        // redirect.
        if (comment != null && comment.getId() != -99999) {
            if (role == null || role.getUserId() == 112) {
                ActivityLauncher.startActivityByAction(this.activity, ActivityNames.loginActivity);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("comment", comment);
                bundle.putInt("topicId", this.activity.topic.getId());
                // The circle this screen was opened for and the topic's own circle are passed as
                // separate values.
                bundle.putInt("circleId", this.activity.circleId);
                bundle.putInt("topicCircleId", this.activity.topic.getCircleId());
                Intent intent = new Intent(this.activity.context, GZCommentsDetailsActivity.class);
                intent.putExtras(bundle);
                // REQUEST_COMMENT_DETAIL lets the activity's result handling recognise the return
                // from this screen.
                this.activity.startActivityForResult(intent, TopicDetailActivity.REQUEST_COMMENT_DETAIL);
            }
        }
    }
}
