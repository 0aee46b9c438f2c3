/*
 * Pull-to-refresh listener for the new list: pulling down shows the previous refresh time, reloads
 * with loadNews(1) in mode 0 and saves the current time; pulling up loads with loadNews(2) in mode
 * 1.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.widget.ListView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.utils.UpdatedTimeUtil;

class NewFragmentRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final NewFragment fragment;

	NewFragmentRefreshListener(NewFragment frag) {
		fragment = frag;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String s;
		s = null;

		try {
			// The stored time is read before the new one is saved, so the label shows the previous
			// refresh; a failed read is printed and leaves the label unchanged.
			s = new UpdatedTimeUtil(fragment.getActivity()).getLastUpdatedTime();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		if (s != null && !"".equals(s))
			fragment.refreshListView.setLastUpdatedLabel((new StringBuilder("最近刷新时间:"))
					.append(s).toString());
		fragment.loadMode = 0;
		fragment.loadNews(1);
		// Saved only after loadNews returns, formatted from System.currentTimeMillis through
		// DateUtil.
		new UpdatedTimeUtil(fragment.getActivity())
			.saveLastUpdatedTime(DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong((new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString())))));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadMode = 1;
		fragment.loadNews(2);
	}
}
