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
        // Pull-up passes 2 and pull-down passes 1 to loadLeaves.
        activity.loadLeaves(2);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadLeaves(1);
    }
}
