/*
 * Answers a pull-to-refresh on the message screen by closing the indicator and reloading the data.
 */
package cn.teltaren.xxt.ui;

import android.widget.ScrollView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class MsgRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	final ZJMainHuDongMsgActivity activity;

	MsgRefreshListener(ZJMainHuDongMsgActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener#onRefresh(cn.teltaren.widget.pulltorefresh
	 * .PullToRefreshBase)
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The indicator is reset before refreshData runs, so it does not wait for the reload to
		// finish.
		activity.refreshLayout.onRefreshComplete();
		activity.refreshData();
	}
}
