/*
 * Handles taps on the comment button by sending users without a usable role to the login screen
 * and everyone else into the activity's comment flow.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class CommentClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    CommentClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null role, or one whose user id is 112, is routed to login here; the reply, like and
        // delete buttons use the same test.
        if (activity.role == null || activity.role.getUserId() == 112) {
            ActivityLauncher.startActivityByAction(activity, ActivityNames.loginActivity);
        } else {
            this.activity.onCommentClick();
        }
    }
}
