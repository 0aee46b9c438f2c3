/*
 * On pull-to-refresh, resets paging to the first page and posts the activity's load runnable to
 * its refresh handler, so the reload starts from page 1.
 */
package cn.teltaren.xxt.ui;

import android.widget.ScrollView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class FoundRefreshListener2 implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final GuangdongFoundActivity activity;

    FoundRefreshListener2(GuangdongFoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> view) {
        this.activity.pageIndex = 1;
        this.activity.refreshHandler.post(this.activity.loadRunnable);
    }
}
