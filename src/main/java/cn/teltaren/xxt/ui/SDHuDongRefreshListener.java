/*
 * Pull-to-refresh handler for the interaction message scroll view. It ends the refresh animation
 * at once and reloads page data only for three listed package names.
 */
package cn.teltaren.xxt.ui;

import android.widget.ScrollView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class SDHuDongRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final SDHuDongMsgActivity activity;
    SDHuDongRefreshListener(SDHuDongMsgActivity activity){
        this.activity=activity;
    }
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The indicator is stopped before any reload, so it does not wait for loadPageData to
        // finish.
        activity.refreshScrollView.onRefreshComplete();
        // Any other pkName gets no reload, and a null pkName makes this equals call throw.
        if (activity.pkName.equals("com.kuaike.app")
                || activity.pkName.equals("cn.teltaren.xxt.hebei") ||  activity.pkName.equals("cn.qtong.xxt.shandong")) {
            activity.loadPageData();
        }

    }
}
