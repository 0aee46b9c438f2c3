/*
 * Maps the two pull gestures on the questionnaire list to page loads by setting the activity's
 * loadMode and lastDt before calling loadData.
 */
package cn.teltaren.xxt.ui.questionnaire;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/** 问卷调查列表上拉/下拉刷新监听器*/
class QuestionnaireRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	final QuestionnaireListActivity activity;
	
	QuestionnaireRefreshListener(QuestionnaireListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 2;
		// Pull-up pages from the last item's dt, or from 0 on an empty list.
		activity.lastDt = activity.adapter.getLastItem() != null ? activity.adapter.getLastItem().getDt() : 0;
		activity.loadData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 1;
		// Pull-down uses the first item's dt, which is also 0 when the list is empty.
		activity.lastDt = activity.adapter.getFirstItem() != null ? activity.adapter.getFirstItem().getDt() : 0;
		activity.loadData();
	}
}
