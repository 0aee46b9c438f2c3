package cn.teltaren.xxt.ui.fragment;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

//上拉刷新和下拉刷新
class EducationInfoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

	final EducationInfoFragment fragment;

	EducationInfoRefreshListener(EducationInfoFragment frag){

		super();
		fragment = frag;
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// -1 marks a refresh from the start; loading begins at time 0.
		fragment.loadMode = -1;
		fragment.loadPage(0L, 2);
	}

	/*
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (fragment.adapter.getCount() == 0) {
			// Nothing shown yet, so load from the start as a pull-down does.
			onPullDownToRefresh(refreshView);
			return;
		}
		fragment.loadMode = 1;
		// Loads items older than the last one shown, using its dt as the cursor. An empty list
		// is loaded from the start instead, and dt must parse as a long.
		fragment.loadPage(Long.parseLong(fragment.adapter.getItem(fragment.adapter.getCount() - 1).getDt()), 2);
	}
}
