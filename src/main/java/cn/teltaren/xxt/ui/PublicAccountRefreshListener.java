/*
 * Sets the details list's page direction from the pull direction and reloads: pulling up sets
 * pageIndex to 1, pulling down sets it to -1.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * 公众号详细内容列表
 */
class PublicAccountRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final PublicAccountActivity activity;

    PublicAccountRefreshListener(PublicAccountActivity activity) {
        this.activity = activity;
    }

    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // refreshDetails reads pageIndex, so it must be set before the call.
        activity.pageIndex = 1;
        activity.refreshDetails();
    }

    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = -1;
        activity.refreshDetails();
    }
}
