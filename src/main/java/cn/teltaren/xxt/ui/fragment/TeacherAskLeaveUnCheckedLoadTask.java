package cn.teltaren.xxt.ui.fragment;

/**
 * Deferred call to loadLeaves, for use where a Runnable is required.
 */
class TeacherAskLeaveUnCheckedLoadTask implements Runnable {
  final TeacherAskLeaveUnCheckedFragment fragment;

  TeacherAskLeaveUnCheckedLoadTask(TeacherAskLeaveUnCheckedFragment paramTeacherAskLeaveUnCheckedFragment) {
    this.fragment = paramTeacherAskLeaveUnCheckedFragment;
  }

  @Override
  public void run() {
    this.fragment.loadLeaves();
  }
}
