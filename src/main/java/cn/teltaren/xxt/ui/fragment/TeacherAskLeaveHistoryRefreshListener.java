package cn.teltaren.xxt.ui.fragment;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * Argument 1 is passed for pull-down and 2 for pull-up. Both go through loadData.
 */
class TeacherAskLeaveHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
  final TeacherAskLeaveHistoryFragment fragment;

  TeacherAskLeaveHistoryRefreshListener(TeacherAskLeaveHistoryFragment paramTeacherAskLeaveHistoryFragment) {
    this.fragment = paramTeacherAskLeaveHistoryFragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
    this.fragment.loadData(1);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
    this.fragment.loadData(2);
  }
}
