/*
 * Runnable whose run calls loadLeaves on the unchecked fragment rather than going through
 * loadData.
 */
package cn.teltaren.xxt.ui.fragment;

class TeacherAskLeaveUnCheckedLoadTask implements Runnable {
  final TeacherAskLeaveUnCheckedFragment fragment;

  TeacherAskLeaveUnCheckedLoadTask(TeacherAskLeaveUnCheckedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    this.fragment.loadLeaves();
  }
}
