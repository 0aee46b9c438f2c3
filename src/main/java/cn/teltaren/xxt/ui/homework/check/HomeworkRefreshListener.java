package cn.teltaren.xxt.ui.homework.check;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh for both bottom pages; the current page item decides which adapter is emptied
 * before loading.
 */
class HomeworkRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    HomeworkRefreshListener(final HomeworkCheckActivity val){
        this.activity=val;
    }

    final HomeworkCheckActivity activity;


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down sets page 0 and pull-up sets page 1; both clear the current tab's adapter
        // before loadData refills it.
        activity.page = 0;
        if (activity.bottomPagerLayout.getCurrentItem() == 0) {
            activity.squareAdapter.clear();
        } else {
            activity.applyAdapter.clear();
        }

        activity.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.page = 1;
        if (activity.bottomPagerLayout.getCurrentItem() == 0) {
            activity.squareAdapter.clear();
        } else {
            activity.applyAdapter.clear();
        }

        activity.loadData();
    }

}
