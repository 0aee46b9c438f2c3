/*
 * Sets the news screen's loadState before each loadNews call, 0 on pull-down and 1 on pull-up, so
 * one load method serves both directions.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

// 消息列表刷新数据
class XiaoYuanNewsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final XiaoYuanNewsActivity activity;

    XiaoYuanNewsRefreshListener(XiaoYuanNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The state is assigned before the call so it is in place when loadNews runs.
        activity.loadState = 0;
        activity.loadNews();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadState = 1;
        activity.loadNews();
    }
}
