/*
 * Links pull gestures on the attendance list to the activity's loadLeaves, which does all the
 * loading. Both callbacks ignore the refresh view they receive.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * ParentAttendanceManagementlActivity的刷新监听器
 */
class ParentAttendanceRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
    final ParentAttendanceManagementlActivity activity;

    ParentAttendanceRefreshListener(ParentAttendanceManagementlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up passes MODE_LOAD_MORE and pull-down passes MODE_REFRESH to loadLeaves.
        activity.loadLeaves(ParentAttendanceManagementlActivity.MODE_LOAD_MORE);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each gesture makes exactly one loadLeaves call and does no other work.
        activity.loadLeaves(ParentAttendanceManagementlActivity.MODE_REFRESH);
    }
}
