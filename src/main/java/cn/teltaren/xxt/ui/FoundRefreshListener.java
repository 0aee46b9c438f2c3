/*
 * Forwards a pull-to-refresh gesture on the scroll view to the activity's refreshData; nothing
 * from the refresh view is passed along.
 */
package cn.teltaren.xxt.ui;

import android.widget.ScrollView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class FoundRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final FoundActivity activity;
    FoundRefreshListener(FoundActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.refreshData();
	}
	
};
