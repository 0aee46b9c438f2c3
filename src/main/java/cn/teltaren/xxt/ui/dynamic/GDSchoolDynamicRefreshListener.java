/*
 * Handles both pull directions of the fragment's refresh list: pulling down shows the previous
 * refresh time, sets loadState 0 and calls loadNews(1); pulling up sets loadState 1 and calls
 * loadNews(2).
 */
package cn.teltaren.xxt.ui.dynamic;

import android.widget.ListView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.utils.UpdatedTimeUtil;

class GDSchoolDynamicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Description:构造函数
	 */
	GDSchoolDynamicRefreshListener(GDSchoolDynamicFragment fragment) {
		this.fragment = fragment;
	}

	private final GDSchoolDynamicFragment fragment;

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		String label = null;
		// A failed read is printed and leaves label null, so the list keeps its current label.
		try {

			label = new UpdatedTimeUtil(fragment.getActivity()).getLastUpdatedTime();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (label != null && !"".equals(label)) {
			fragment.refreshListView.setLastUpdatedLabel("最近刷新时间:"+ label);
		}
		fragment.loadState = 0;
		fragment.loadNews(1);
		// Saved after the label is read, so the next pull down shows this pull's time.
		new UpdatedTimeUtil(fragment.getActivity())
				.saveLastUpdatedTime(DateUtil.getDynamicFormateDate(DateUtil
						.dateToString(DateUtil.getDate(Long.parseLong(System
								.currentTimeMillis() + "")))));
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		fragment.loadState = 1;
		fragment.loadNews(2);
	}

}
