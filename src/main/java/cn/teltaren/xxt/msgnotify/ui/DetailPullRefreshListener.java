package cn.teltaren.xxt.msgnotify.ui;

import android.widget.ScrollView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pulling up a sent notice loads the next page of unconfirmed persons (mode 2).
 */
class DetailPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final TeacherMsgNotifyDetailActivity activity;

	DetailPullRefreshListener(TeacherMsgNotifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.refreshMode = 2;
		activity.loadData();
	}
}
