/*
 * Picks the pull-down refresh path for HomeSchoolMainActivity: free users first, then one specific
 * package name, then the default. Pulling up does nothing.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class HomeSchoolRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final HomeSchoolMainActivity activity;

	HomeSchoolRefreshListener(HomeSchoolMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The free-user check comes first, so a free user gets onFreePullRefresh whatever the
        // package name.
        if (activity.user != null && activity.user.getIsFreeUser() == 1) {
            activity.onFreePullRefresh();
        } else {
            if ("cn.teltaren.xxt.guangdong".equals(activity.getPackageName())) {
            	activity.onGuangdongPullRefresh();
            } else {
            	activity.onDefaultPullRefresh();
            }
        }
	}
}
