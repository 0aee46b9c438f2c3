/*
 * Turns pull gestures on the leave list into loadLeaves calls on the activity: pulling up passes 2
 * and pulling down passes 1, so one load method serves both directions.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class TeacherHelpAskLeaveRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TeacherHelpAskLeaveActivity activity;

    TeacherHelpAskLeaveRefreshListener(TeacherHelpAskLeaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadLeaves(2);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadLeaves(1);
    }
}
