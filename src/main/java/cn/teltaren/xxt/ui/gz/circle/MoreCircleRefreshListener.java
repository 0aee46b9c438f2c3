/*
 * Drives GzMoreCircleActivity's pull-to-refresh: pulling down sets loadMode to 1 and pulling up
 * sets it to 2. Each pull sets the mode first and then calls loadCircles.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class MoreCircleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final GzMoreCircleActivity activity;

    MoreCircleRefreshListener(GzMoreCircleActivity gzMoreCircleActivity) {
        this.activity = gzMoreCircleActivity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.loadMode = 1;
        this.activity.loadCircles();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.loadMode = 2;
        this.activity.loadCircles();
    }
}
