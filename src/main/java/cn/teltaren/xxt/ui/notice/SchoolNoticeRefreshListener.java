/*
 * Connects the pull-to-refresh list to the notice loader. Each gesture calls loadNotices on the
 * activity, which does the fetching.
 */
package cn.teltaren.xxt.ui.notice;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class SchoolNoticeRefreshListener implements
        cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * The activity is the only state held. Both callbacks ignore refreshView.
     */
    final SchoolNoticeActivity activity;

    /**
     * Pulling down calls loadNotices(MODE_REFRESH) and pulling up calls
     * loadNotices(MODE_LOAD_MORE). The two modes must stay distinct.
     */
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadNotices(SchoolNoticeActivity.MODE_REFRESH);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadNotices(SchoolNoticeActivity.MODE_LOAD_MORE);
    }

    SchoolNoticeRefreshListener(SchoolNoticeActivity act) {
        activity = act;
    }
}
