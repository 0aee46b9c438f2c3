/*
 * Pull-to-refresh callbacks for the question list: pulling down asks requestQuestions for type 1
 * (first page), and pulling up asks for type 2 (the page after the last item).
 */
package cn.teltaren.xxt.ui.customservice;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final JXCustomQuestionListActivity act;

	RefreshListener(JXCustomQuestionListActivity act) {
		super();
		this.act = act;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		act.requestQuestions(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		act.requestQuestions(2);
	}

}
