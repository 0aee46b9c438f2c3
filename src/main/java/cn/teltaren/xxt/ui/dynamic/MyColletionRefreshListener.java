/*
 * Drives the activity's pull-to-refresh list: pulling down shows the previous refresh time, sets
 * loadType 0 and calls requestNews(1); pulling up sets loadType 1 and calls requestNews(2).
 */
package cn.teltaren.xxt.ui.dynamic;

import android.widget.ListView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.utils.UpdatedTimeUtil;

class MyColletionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Description:构造函数
	 */
	MyColletionRefreshListener(MyColletionActivity activity) {
		this.activity = activity;
	}

	private final MyColletionActivity activity;

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		String label = null;
		// A failed read is printed and leaves label null, so the label is left as it was.
		try {

			label = new UpdatedTimeUtil(activity).getLastUpdatedTime();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (label != null && !"".equals(label)) {
			activity.refreshListView.setLastUpdatedLabel("最近刷新时间:"+ label);
		}
		activity.loadType = 0;
		activity.requestNews(1);
		// Saved after reading, so the next pull down shows this pull's time.
		new UpdatedTimeUtil(activity)
				.saveLastUpdatedTime(DateUtil.getDynamicFormateDate(DateUtil
						.dateToString(DateUtil.getDate(Long.parseLong(System
								.currentTimeMillis() + "")))));
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		activity.loadType = 1;
		activity.requestNews(2);
	}

}
