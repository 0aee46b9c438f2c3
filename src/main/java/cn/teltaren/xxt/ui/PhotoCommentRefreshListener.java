/*
 * Handles both pull directions on the photo comment list. It sets the activity's loadMode and
 * reloads comments, or ends the refresh at once when there are none to reload.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class PhotoCommentRefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    final PhotoCommentActivity activity;

    PhotoCommentRefreshListener(PhotoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载
        activity.loadMode = 1;
        if (activity.comments != null && activity.comments.size() > 0) {
            // The second argument is 20 more than the rows the adapter shows, so 20 shown rows
            // gives 40.
            activity.loadComments(1, activity.commentAdapter.getCount() + 20, "0");
        } else {
            // 没有评论可加载, 收起刷新
            activity.loadMode = 0;
            refreshView.onRefreshComplete();
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        activity.loadMode = -1;
        if (activity.comments != null && activity.comments.size() > 0) {
            // Passes the adapter's row count unchanged, so the reload asks for as many rows as are
            // already shown.
            activity.loadComments(1, activity.commentAdapter.getCount(), "0");
        } else {
            activity.loadMode = 0;
            refreshView.onRefreshComplete();
        }
    }

}
