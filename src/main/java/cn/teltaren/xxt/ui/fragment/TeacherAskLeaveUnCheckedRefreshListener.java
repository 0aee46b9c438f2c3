package cn.teltaren.xxt.ui.fragment;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

/**
 * Same split as the history list: REFRESH_MODE for pull-down and LOAD_MORE_MODE for pull-up, both
 * through loadData.
 */
class TeacherAskLeaveUnCheckedRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
  final TeacherAskLeaveUnCheckedFragment fragment;

  TeacherAskLeaveUnCheckedRefreshListener(TeacherAskLeaveUnCheckedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    this.fragment.loadData(TeacherAskLeaveUnCheckedFragment.REFRESH_MODE);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    this.fragment.loadData(TeacherAskLeaveUnCheckedFragment.LOAD_MORE_MODE);
  }
}
