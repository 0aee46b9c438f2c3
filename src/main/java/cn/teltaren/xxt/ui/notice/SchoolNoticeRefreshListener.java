package cn.teltaren.xxt.ui.notice;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class SchoolNoticeRefreshListener implements
        cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2<ListView> {
    final SchoolNoticeActivity activity;

    /**
     * Pulling down calls loadNotices(1) and pulling up calls loadNotices(2). The two modes must
     * stay distinct.
     */
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        activity.loadNotices(1);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        activity.loadNotices(2);
    }

    SchoolNoticeRefreshListener(SchoolNoticeActivity schoolnoticeactivity) {
        activity = schoolnoticeactivity;
    }
}
