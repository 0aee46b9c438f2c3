/*
 * Maps pull direction to the list activity's loadMode, 0 for pull down and 1 for pull up. Each
 * handler sets the mode before calling loadMessages, so the mode is in place when loading starts.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * 资讯列表：下拉重新取最新的，上拉接着最后一条往后取
 */
class PullRefreshListener3 implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ZiXunMessListActivity activity;

	PullRefreshListener3(ZiXunMessListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 0;
		activity.loadMessages();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 1;
		activity.loadMessages();
	}
}
