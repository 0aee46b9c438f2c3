/*
 * Handles a like tap on one news row. Users with no role, or with a role whose user id is 112, are
 * sent to the login screen; otherwise the row position is recorded on the adapter and the adapter
 * is asked to like the topic.
 */
package cn.teltaren.xxt.adapter.campusnews;

import android.app.Activity;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class LikeClickListener implements View.OnClickListener {
    final GzCircleAdapter adapter;
    final int position;
    final CampusNews news;

    LikeClickListener(GzCircleAdapter gzCircleAdapter, int i, CampusNews campusNews) {
        this.adapter = gzCircleAdapter;
        this.position = i;
        this.news = campusNews;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.role == null || this.adapter.role.getUserId() == 112) {
            ActivityLauncher.startActivityByAction((Activity) this.adapter.context, ActivityNames.loginActivity);
            return;
        }
        // The position is stored on the adapter before likeTopic runs, and it is stored even when
        // the news is already liked and no like is sent.
        this.adapter.position = this.position;
        if (this.news.getIsLike() == 0) {
            this.adapter.likeTopic(this.news.getId());
        }
    }
}
