/*
 * Drives the hot-news list's pull-to-refresh. A pull down resets loadState to 0 and pageNo to 1,
 * enables pulling both ways and reloads with 1. A pull up sets loadState to 1 and loads with 2. In
 * the cn.teltaren.xxt package the load goes to loadNews, and in any other package to loadHotNews.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.widget.ListView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.utils.UpdatedTimeUtil;

class HotFragmentRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final HotFragment fragment;

	HotFragmentRefreshListener(HotFragment frag) {
		fragment = frag;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String currentDateTime = null;
		try {
			currentDateTime = new UpdatedTimeUtil(fragment.getActivity()).getLastUpdatedTime();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// The label changes only when a non-empty time was stored before. A failed read is printed
		// and the old label stays.
		if (currentDateTime != null && !"".equals(currentDateTime))
			fragment.refreshListView.setLastUpdatedLabel((new StringBuilder())
					.append("最近刷新时间:").append(currentDateTime).toString());
		fragment.loadState = 0;
		fragment.pageNo = 1;
		fragment.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		if ("cn.teltaren.xxt".equals(fragment.getActivity().getPackageName()))
			fragment.loadNews(1);
		else
			fragment.loadHotNews(1);
		// The current time is stored after the load is started. The next pull down therefore shows
		// the time of this pull as the latest refresh.
		currentDateTime = (new StringBuilder())
				.append(System.currentTimeMillis()).append("").toString();
		currentDateTime = DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(currentDateTime))));
		(new UpdatedTimeUtil(fragment.getActivity()))
				.saveLastUpdatedTime(currentDateTime);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo is left alone here, and 2 goes to the loader with loadState 1.
		fragment.loadState = 1;
		if ("cn.teltaren.xxt".equals(fragment.getActivity().getPackageName()))
			fragment.loadNews(2);
		else
			fragment.loadHotNews(2);
	}
}
