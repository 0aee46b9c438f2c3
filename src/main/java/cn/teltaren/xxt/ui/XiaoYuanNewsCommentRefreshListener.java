/*
 * Sets the comment screen's loadMode before each load, with 0 for pull-down and 1 for pull-up, so
 * that loadComments knows which direction was asked for.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class XiaoYuanNewsCommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final XiaoYuanNewsCommentListActivity activity;

    XiaoYuanNewsCommentRefreshListener(XiaoYuanNewsCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The mode is assigned before the call so the value is in place when loadComments runs.
        activity.loadMode = 0;
        activity.loadComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMode = 1;
        activity.loadComments();
    }
}
