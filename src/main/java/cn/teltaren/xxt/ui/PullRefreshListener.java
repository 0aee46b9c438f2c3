/*
 * On pull-to-refresh, posts message 5 to mainHandler only when the role is non-null, its user id
 * is not 112 and pkName equals the package checked here.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.SwipeScrollView;

// Pull-to-refresh listener
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<SwipeScrollView> {
    final GuangdongHuDongMsgActivity activity;

    PullRefreshListener(GuangdongHuDongMsgActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeScrollView> refreshView) {
        if (activity.role != null) {
            if (activity.role.getUserId() != 112) {
                if (activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
                    activity.mainHandler.sendEmptyMessage(5);
                }
            }
        }
        // Runs on every pull, right after posting, so the indicator resets without waiting for
        // message 5 to be handled.
        activity.refreshView.onRefreshComplete();
    }
}
