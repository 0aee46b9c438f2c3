/*
 * Drives paging for the public-account message list: pulling down reloads from the start, and
 * pulling up asks for older messages after the last one shown.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class MessListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final PublicAccountMessListActivity activity;
    MessListRefreshListener(PublicAccountMessListActivity activity){
        this.activity=activity;
    }
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        // With nothing left to load, the refresh indicator still has to be stopped; posting the
        // stop one second later keeps it visible briefly instead of snapping closed.
        if (!activity.hasMore) {
            Handler handler = new Handler();
            handler.postDelayed(new MessListRefreshCompleteTask(this),
                    1000);
        } else {
            // The dt of the last adapter item becomes the paging cursor. This needs a non-empty
            // adapter, since an empty one makes the index -1.
            activity.lastId = activity.adapter.getMessage(
                    activity.adapter.getCount() - 1).getDt();
            activity.requestMessages(activity.lastId);
        }
    }

    /**
     * Resetting lastId to 0 and hasMore to true restarts paging from the newest messages and
     * re-enables pull-up loading.
     */
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        activity.lastId = 0L;
        activity.hasMore = true;
        activity.requestMessages(activity.lastId);
    }
}
