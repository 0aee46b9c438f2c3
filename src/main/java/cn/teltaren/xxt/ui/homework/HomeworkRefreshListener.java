/*
 * Turns pull gestures on the homework list into loads: pulling up sets loadMode 1 to append older
 * items, and pulling down sets loadMode 0 to replace the list with the newest ones.
 */
package cn.teltaren.xxt.ui.homework;

import android.view.View;
import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * 上拉下拉监听
 */
class HomeworkRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final HomeworkListActivity activity;

	HomeworkRefreshListener(HomeworkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		//加载更多
		activity.loadMode = 1;
		activity.loadFailureView.setVisibility(View.GONE);
		activity.mainEmptyView.setVisibility(View.GONE);
		activity.loadData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//下拉刷新，加载最新
		activity.loadMode = 0;
		// The failure and empty images are hidden before each load, and onGetResult shows them
		// again if the result calls for it.
		activity.loadFailureView.setVisibility(View.GONE);
		activity.mainEmptyView.setVisibility(View.GONE);
		activity.loadData();
	}
}
