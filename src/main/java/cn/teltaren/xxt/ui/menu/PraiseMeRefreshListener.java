/*
 * Turns pull gestures on the praise list into calls to PraisetMeActivity.loadPraises. Before each
 * call it records the direction in the activity's loadMode field: -1 for pull-up and 1 for
 * pull-down.
 */
package cn.teltaren.xxt.ui.menu;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * @ClassName: PraiseMeRefreshListener
 * @Description: 上拉加载与下拉刷新
 */
class PraiseMeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final PraisetMeActivity activity;

    PraiseMeRefreshListener(PraisetMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMode = -1;
        // With 20 rows already in the adapter, a pull-up asks for 30 entries; with an empty list
        // it asks for 10.
        if (activity.praiseList.size() > 0) {
            activity.loadPraises(1, "0", activity.adapter.getCount() + 10);
        } else {
            activity.loadPraises(1, "0", 10);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMode = 1;
        // Both branches make the same request: mode 2 with a count of 10.
        if (activity.praiseList.size() > 0) {
            activity.loadPraises(2, "0", 10);
        } else {
            activity.loadPraises(2, "0", 10);
        }
    }
}
