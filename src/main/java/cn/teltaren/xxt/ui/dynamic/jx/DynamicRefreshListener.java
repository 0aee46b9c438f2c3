/*
 * Pull-to-refresh listener for JxSchoolDynamicTypeFragment. Pull-down shows the saved last-refresh
 * time as the header label, reloads the newest page with loadState 0 and type 1, then saves the
 * current time. Pull-up sets loadState 1 and requests older items with type 2.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import android.widget.ListView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.utils.UpdatedTimeUtil;

class DynamicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final JxSchoolDynamicTypeFragment fragment;

	DynamicRefreshListener(JxSchoolDynamicTypeFragment commentDetailActivity) {
		this.fragment = commentDetailActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = "";
		//获取上次刷新的时间
		try {
			UpdatedTimeUtil timeUtil = new UpdatedTimeUtil(this.fragment.getActivity());
			label = timeUtil.getLastUpdatedTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(label != null && !"".equals(label)){
			//设置刷新时间
			this.fragment.refreshList.setLastUpdatedLabel("最近刷新时间:"+label);
		}
		// loadState must be set before loadData, because both loadData and onGetResult branch on
		// it.
		this.fragment.loadState = 0;
		this.fragment.loadData(1);
		//更新刷新时间
		UpdatedTimeUtil timeUtil = new UpdatedTimeUtil(this.fragment.getActivity());
		// The time is saved when the request is sent, not when a result arrives. It is shown on
		// the next pull-down.
		timeUtil.saveLastUpdatedTime(DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(System.currentTimeMillis()+"")))));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// State 1 makes loadData send the dt of the last item in newsList as the paging cursor.
		this.fragment.loadState = 1;
		//加载历史数据
		this.fragment.loadData(2);
	}
}
