/*
 * Handles the pull-down gesture on the message-home scroll view. It rereads local messages and
 * then queues UI message 1, which starts the statistics request.
 */
package cn.teltaren.xxt.ui;

import android.widget.ScrollView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新：重新读取本地消息并重新获取顶部公告，公告的结果回来时结束刷新
 */
class HuDongMsgRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final HuDongMsgActivity activity;

	HuDongMsgRefreshListener(HuDongMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.queryHuDongMsg();
		// Goes through the handler, so the statistics request is made on the handler's thread
		// after `queryHuDongMsg` returns.
		activity.uiHandler.sendEmptyMessage(1);
	}
}
