/*
 * Pull-to-refresh listener for the comment list. Pull-down sets the activity's loadMode to 0 and
 * pull-up sets it to 1, and each then calls loadComments.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final JxCommentDetailActivity activity;

	CommentRefreshListener(JxCommentDetailActivity commentDetailActivity) {
		this.activity = commentDetailActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// loadMode is state shared on the activity, so it is set before loadComments runs.
		this.activity.loadMode = 0;
		this.activity.loadComments();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.activity.loadMode = 1;
		this.activity.loadComments();
	}
}
