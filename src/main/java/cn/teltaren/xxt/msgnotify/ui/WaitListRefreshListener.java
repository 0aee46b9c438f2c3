package cn.teltaren.xxt.msgnotify.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pulling down reloads the first page (mode 1), pulling up loads the next, older page (mode 2).
 * The mode must be set before requestNotifyList reads it.
 */
class WaitListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final WaitToSendMsgNotifyListActivity activity;

	WaitListRefreshListener(WaitToSendMsgNotifyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 1;
		activity.requestNotifyList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 2;
		activity.requestNotifyList();
	}
}
