/*
 * Handles messages for the unchecked-leave fragment. Code 1 submits approval when either selection
 * list has entries, and otherwise shows a toast asking the user to choose leave notes.
 */
package cn.teltaren.xxt.ui.fragment;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.ToastUtil;

class TeacherAskLeaveUnCheckedHandler extends Handler {
  final TeacherAskLeaveUnCheckedFragment fragment;

  TeacherAskLeaveUnCheckedHandler(TeacherAskLeaveUnCheckedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    // Both list branches make the same submitApproval call; code 2 and any other code do nothing.
    if (msg.what == 1) {
      if ((this.fragment.typeOneList != null) && (this.fragment.typeOneList.size() > 0)) {
        this.fragment.submitApproval();
      } else if (this.fragment.typeTwoList != null && this.fragment.typeTwoList.size() > 0) {
          this.fragment.submitApproval();
      } else {
        ToastUtil.showToast(this.fragment.context, "请选择审批的请假条!");
      }
    } else if (msg.what == 2) {
    }
  }
}
