/*
 * Pages the chat list from the pull-to-refresh view. Pulling up posts code 7 to hide the empty
 * views and calls loadMessages(2), and pulling down does the same with loadMessages(1). Both load
 * only when the adapter exists and holds items.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;

/**
 * Pull-to-refresh listener for the CommunicationActivity message list.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CommunicationActivity activity;

    PullRefreshListener(CommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no adapter or no items, nothing is posted or loaded.
        if (this.activity.chatAdapter != null && this.activity.chatAdapter.getCount() > 0) {
            this.activity.uiHandler.sendEmptyMessage(7);
            this.activity.loadMessages(2);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (this.activity.chatAdapter != null) {
            SendGroupsMsgBean temp = this.activity.chatAdapter.getFirstItem();
            // A first item of type 34 makes a pull-down post code 6, which ends the refresh
            // animation and sets isLoadComplete without loading.
            if (temp != null && temp.getMessageType() == 34) {
                this.activity.uiHandler.sendEmptyMessage(6);
                return;
            }
        }
        // When the adapter is empty, no code 6 is posted here, so this method does not complete
        // the refresh.
        if (this.activity.chatAdapter != null && this.activity.chatAdapter.getCount() > 0) {
            this.activity.uiHandler.sendEmptyMessage(7);
            this.activity.loadMessages(1);
        }
    }
}
