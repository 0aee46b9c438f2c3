/*
 * Handles the like button, sending users without a usable role to login and otherwise passing the
 * tap on only while the topic is not yet liked.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class LikeClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    LikeClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.role == null || activity.role.getUserId() == 112) {
            ActivityLauncher.startActivityByAction(activity, ActivityNames.loginActivity);
        } else {
            // Only an isLike value of 0 reaches onLikeClick; any other value ignores the tap.
            if (this.activity.topic.getIsLike() == 0) {
                this.activity.onLikeClick();
            }
        }


    }
}
