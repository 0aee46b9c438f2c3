/*
 * Pull-to-refresh listener for the parent notify list that records the direction in loadMode, 2
 * for pull-up and 1 for pull-down, before calling requestPage.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class ParentListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ParentMsgNotifyListActivity activity;

    ParentListRefreshListener(ParentMsgNotifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMode = 2;
        activity.requestPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMode = 1;
        activity.requestPage();
    }
}
