/*
 * Drives GzCircleTopicListActivty's pull-to-refresh by setting its loadMode before calling
 * loadTopics: 1 when pulling down and 2 when pulling up.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class TopicListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final GzCircleTopicListActivty activity;

    TopicListRefreshListener(GzCircleTopicListActivty activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.loadMode = 1;
        this.activity.loadTopics();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.loadMode = 2;
        this.activity.loadTopics();
    }
}
