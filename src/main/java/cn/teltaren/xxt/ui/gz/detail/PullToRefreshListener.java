/*
 * Routes pull gestures by activity.currentTab: pulling down reloads the current tab from the
 * start, and pulling up loads more for it.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
    final TopicDetailActivity activity;

    PullToRefreshListener(TopicDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only tabs 0 and 1 are handled; any other currentTab value makes no request for either
        // gesture.
        if (activity.currentTab == 0) {
            this.activity.refreshFirstTab();
        }else if(activity.currentTab == 1){
            this.activity.refreshSecondTab();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.currentTab == 0) {
            this.activity.loadMoreFirstTab();
        }else if(activity.currentTab == 1){
            this.activity.loadMoreSecondTab();
        }
    }
}
