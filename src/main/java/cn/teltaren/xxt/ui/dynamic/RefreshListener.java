/*
 * Routes the comment list's pull gestures to CommentDetailActivity: each gesture sets the
 * activity's loadType, 0 for pull-down and 1 for pull-up, and then calls loadComments. loadType is
 * written before the load is started.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * 评论列表下拉刷新、上拉加载更多
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final CommentDetailActivity activity;

	RefreshListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadType = 0;
		activity.loadComments();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadType = 1;
		activity.loadComments();
	}
}
