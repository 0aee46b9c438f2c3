/*
 * Routes pull gestures to the tab in currentTab. Pulling down refreshes that tab and pulling up
 * loads more for it, for tabs 0, 1 and 2.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class CommentPullRefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    CommentPullRefreshListener(ExportDetailActivity activity) {
        this.activity = activity;
    }

    final ExportDetailActivity activity;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A currentTab outside 0 to 2 sends no request, and this method does not end the refresh.
        if(activity.currentTab==0){
            activity.refreshFirstTab();
        }else if(activity.currentTab==1){
            activity.refreshSecondTab();
        }else if(activity.currentTab==2){
            activity.refreshThirdTab();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the same tab mapping as pull-down, so a new tab index needs a branch in both
        // methods.
        if(activity.currentTab==0){
            activity.loadMoreFirstTab();
        }else if(activity.currentTab==1){
            activity.loadMoreSecondTab();
        }else if(activity.currentTab==2){
            activity.loadMoreThirdTab();
        }
    }

}
