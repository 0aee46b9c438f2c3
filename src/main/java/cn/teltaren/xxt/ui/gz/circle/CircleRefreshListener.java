/*
 * Sends the circle list's pull-down and pull-up gestures to the activity's loadTopics. Before each
 * call it writes the shared loadMode as 1 for pull-down or 2 for pull-up, so the call sees the
 * mode for that gesture.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class CircleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final GzShoolCircleActivty activity;
	CircleRefreshListener(GzShoolCircleActivty activity){
		this.activity = activity;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode=1;
		activity.loadTopics();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode=2;
		activity.loadTopics();
	}
}
