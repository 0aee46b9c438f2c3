/*
 * Handles pull-to-refresh on the list. Each gesture sets the activity's loadState and then calls
 * loadComments: 0 for a pull down and 1 for a pull up, so one load method can tell which gesture
 * started it.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class HomeworkDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	//--------------------------------字段----------------------------------------//

	HomeworkDetailActivity activity;


	//--------------------------------构造----------------------------------------//


	HomeworkDetailRefreshListener(HomeworkDetailActivity act) {
		this.activity = act;
	}


	//--------------------------------实现方法------------------------------------//


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		// loadState is set before the call so that loadComments reads the value for this gesture.
		activity.loadState = 0;
		activity.loadComments();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		activity.loadState = 1;
		activity.loadComments();
	}

}
