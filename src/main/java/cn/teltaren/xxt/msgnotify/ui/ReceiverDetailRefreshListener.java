/*
 * Pull-to-refresh listener for the receiver detail scroll view; each pull sets loadMode to 2 and
 * asks the activity to load receivers again.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.widget.ScrollView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class ReceiverDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final ReceiverDetailInfoActivity activity;

    ReceiverDetailRefreshListener(ReceiverDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadMode = 2;
        activity.loadReceivers();
    }
}
