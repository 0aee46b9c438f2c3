/*
 * Pull-to-refresh listener for the comment list: pulling down sets the activity's shared loadMode
 * to 0 and pulling up sets it to 1, each time before calling loadComments.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class CommentRefreshListener
		implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final SquareCommentDetailActivity activity;

	CommentRefreshListener(
			SquareCommentDetailActivity act) {
		activity = act;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 0;
		activity.loadComments();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 1;
		activity.loadComments();
	}
}
