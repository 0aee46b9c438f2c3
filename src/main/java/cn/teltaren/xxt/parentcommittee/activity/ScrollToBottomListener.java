package cn.teltaren.xxt.parentcommittee.activity;

import android.widget.AbsListView;

import cn.teltaren.ssp.util.LogUtil;

/**
 * Sets CommunicationActivity.canRefreshTop on each scroll callback, true while fewer than ten
 * items lie below the last visible row.
 */
class ScrollToBottomListener implements AbsListView.OnScrollListener {
    final CommunicationActivity activity;

    ScrollToBottomListener(CommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 50 items, first visible 38 and 5 visible, 50 − 43 = 7 items remain below, so the
        // flag is set true.
        if (totalItemCount - (firstVisibleItem + visibleItemCount) < 10) {
            // 滑到底部
            LogUtil.showLog("log", "滑到底部");
            activity.canRefreshTop = true;
        } else {
            LogUtil.showLog("log", "没滑到底部");
            activity.canRefreshTop = false;
        }
    }
}
