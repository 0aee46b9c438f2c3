/*
 * Runnable whose run makes the same refresh-mode loadData call as a history pull-down.
 */
package cn.teltaren.xxt.ui.fragment;

class TeacherAskLeaveHistoryLoadTask implements Runnable {
  final TeacherAskLeaveHistoryFragment fragment;

  TeacherAskLeaveHistoryLoadTask(TeacherAskLeaveHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    this.fragment.loadData(TeacherAskLeaveHistoryFragment.REFRESH_MODE);
  }
}
