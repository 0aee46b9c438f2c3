/*
 * Hands both list pull gestures to the history fragment's single loadData entry point, with only
 * the mode argument differing.
 */
package cn.teltaren.xxt.ui.fragment;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * REFRESH_MODE is passed for pull-down and LOAD_MORE_MODE for pull-up. Both go through loadData.
 */
class TeacherAskLeaveHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
  final TeacherAskLeaveHistoryFragment fragment;

  TeacherAskLeaveHistoryRefreshListener(TeacherAskLeaveHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    // Matches the history load task exactly, so a pull-down and a run of that task reach loadData
    // the same way.
    this.fragment.loadData(TeacherAskLeaveHistoryFragment.REFRESH_MODE);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // Pull-up is the only caller in this file that passes the other mode.
    this.fragment.loadData(TeacherAskLeaveHistoryFragment.LOAD_MORE_MODE);
  }
}
