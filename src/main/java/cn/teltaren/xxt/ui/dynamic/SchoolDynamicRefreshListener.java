/*
 * Drives SchoolDynamicFragment's pull-to-refresh. Pull-down shows the saved last-refresh time in
 * the header, reloads news with loadMode 0 and argument 1, and then stores the current time as the
 * next label. Pull-up sets loadMode 1 and loads with argument 2.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.widget.ListView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.utils.UpdatedTimeUtil;

/**
 * 校园动态下拉刷新(记录刷新时间)、上拉加载更多
 */
class SchoolDynamicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final SchoolDynamicFragment fragment;

	SchoolDynamicRefreshListener(SchoolDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = null;
		// A failure while reading the stored time is only logged. label stays null, so the header
		// keeps its current text.
		try {
			label = new UpdatedTimeUtil(fragment.getActivity()).getLastUpdatedTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (label != null && !"".equals(label)) {
			fragment.refreshListView.setLastUpdatedLabel("最近刷新时间:" + label);
		}
		fragment.loadMode = 0;
		fragment.loadNews(1);
		// The time is saved after loadNews has been called, so the header shown during this
		// refresh still carries the previous time.
		new UpdatedTimeUtil(fragment.getActivity()).saveLastUpdatedTime(DateUtil.getDynamicFormateDate(DateUtil
				.dateToString(DateUtil.getDate(System.currentTimeMillis()))));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadMode = 1;
		fragment.loadNews(2);
	}
}
