/*
 * Maps pulls on the reward record list to page loads: each sets loadMode and the lastDt cursor on
 * the activity, then calls loadData.
 */
package cn.teltaren.xxt.ui.questionnaire;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/** 奖励记录列表上拉/下拉刷新监听器*/
class RewardRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	final RewardRecordListActivity activity;
	
	RewardRecordRefreshListener(RewardRecordListActivity activity){
		this.activity = activity;
	} 
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 2;
		// Pull-up takes the last record's dt, or 0 when the list is empty.
		activity.lastDt = activity.adapter.getLastItem() != null ? activity.adapter.getLastItem().getDt() : 0;
		activity.loadData();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 1;
		// Pull-down takes the first record's dt, or 0 when the list is empty.
		activity.lastDt = activity.adapter.getFirstItem() != null ? activity.adapter.getFirstItem().getDt() : 0;
		activity.loadData();
	}
}
