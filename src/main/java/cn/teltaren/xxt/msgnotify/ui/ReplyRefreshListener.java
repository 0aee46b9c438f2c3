package cn.teltaren.xxt.msgnotify.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pulling down reloads the replies from the start (type 1), pulling up loads the next page (type
 * 2). The type must be set before loadReplies reads it.
 */
class ReplyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MsgNotifyReplyDetailActivity activity;

	ReplyRefreshListener(MsgNotifyReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.requestType = 1;
		activity.loadReplies();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.requestType = 2;
		activity.loadReplies();
	}
}
