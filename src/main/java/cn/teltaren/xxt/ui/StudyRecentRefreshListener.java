package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.api.cp.AppApi;

class StudyRecentRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final ZheJiangStudyRecentAndMyAppActivity activity;

	StudyRecentRefreshListener(ZheJiangStudyRecentAndMyAppActivity act) {
		activity = act;
	}

	/*
	 * @see cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(cn.teltaren.widget
	 * .pulltorefresh.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// unusedCounter records the gesture before the request, 2 for pull up and 1 for pull down,
		// so the result callback can tell them apart. Both directions send the same cmdType.
		activity.unusedCounter = 2;
		AppApi.getInstance().getCategoryByType(activity, activity.cmdType, activity);
	}

	/*
	 * @see cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(cn.teltaren.widget
	 * .pulltorefresh.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.unusedCounter = 1;
		AppApi.getInstance().getCategoryByType(activity, activity.cmdType, activity);
	}
}
