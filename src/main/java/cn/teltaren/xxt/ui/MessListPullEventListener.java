/*
 * Updates the pull-to-refresh header and footer text as the list's pull state changes. The header
 * always offers the latest messages. The footer text depends on the activity's hasMore flag, which
 * the refresh listener sets and the message loading updates.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class MessListPullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final PublicAccountMessListActivity activity;
    MessListPullEventListener(PublicAccountMessListActivity activity){
        this.activity=activity;
    }
    public void onPullEvent(
            PullToRefreshBase<ListView> refreshView,
            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Pulling from the top reloads the newest messages, so the header labels do not depend on
        // hasMore.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
            switch (state) {
                // RESET and PULL_TO_REFRESH set the same pull label, so the header reads the same
                // whether it is idle or being pulled.
                case RESET:
                    activity.headerLayout.setPullLabel("下拉加载最新");
                    break;
                case PULL_TO_REFRESH:
                    activity.headerLayout.setPullLabel("下拉加载最新");
                    break;
                case RELEASE_TO_REFRESH:
                    activity.headerLayout.setReleaseLabel("放开后加载最新");
                    break;
                case REFRESHING:
                    activity.headerLayout.setRefreshingLabel("正加载最新公众号信息");
                    break;
                default:
                    break;
            }
        }
        // The end-of-list footer checks hasMore in each state, so once no more messages exist
        // every stage shows the no-more-messages text instead of a load prompt.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
            switch (state) {
                case RESET:
                    if (activity.hasMore) {
                        activity.footerLayout.setPullLabel("上拉加载更多");
                    } else {
                        activity.footerLayout.setPullLabel("已经没有信息可以加载了");
                    }
                    break;
                case PULL_TO_REFRESH:
                    if (activity.hasMore) {
                        activity.footerLayout.setPullLabel("上拉加载更多");
                    } else {
                        activity.footerLayout.setPullLabel("已经没有信息可以加载了");
                    }
                    break;
                // Release and refreshing states set their own label slots on the footer, separate
                // from the pull label set in RESET and PULL_TO_REFRESH.
                case RELEASE_TO_REFRESH:
                    if (activity.hasMore) {
                        activity.footerLayout.setReleaseLabel("放开后加载更多");
                    } else {
                        activity.footerLayout.setReleaseLabel("已经没有信息可以加载了");
                    }
                    break;
                case REFRESHING:
                    if (activity.hasMore) {
                        activity.footerLayout.setRefreshingLabel("正加载更多公众号信息");
                    } else {
                        activity.footerLayout.setRefreshingLabel("已经没有信息可以加载了");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
