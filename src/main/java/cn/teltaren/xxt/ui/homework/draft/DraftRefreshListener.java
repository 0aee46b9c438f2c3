/*
 * Refresh listener for the draft list whose pull-down and pull-up callbacks are both empty;
 * HomeworkDraftActivity sets the list's mode to DISABLED, so pull gestures there do not start a
 * refresh.
 */
package cn.teltaren.xxt.ui.homework.draft;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class DraftRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	//--------------------------------字段----------------------------------------//

	HomeworkDraftActivity activity;


	//--------------------------------构造----------------------------------------//


	DraftRefreshListener(HomeworkDraftActivity act) {
		this.activity = act;
	}


	//--------------------------------实现方法------------------------------------//


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

	}

}
