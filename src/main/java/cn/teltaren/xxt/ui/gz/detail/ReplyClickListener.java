/*
 * Handles taps on the reply button by sending users without a usable role to login and everyone
 * else into the activity's reply flow.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ReplyClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    ReplyClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Same null-or-112 role test as the comment, like and delete buttons.
        if (activity.role == null || activity.role.getUserId() == 112) {
            ActivityLauncher.startActivityByAction(activity, ActivityNames.loginActivity);
        } else {
            this.activity.onReplyClick();
        }
    }
}
