/*
 * Closes its dialog on click and changes nothing on the fragment, leaving its lists and
 * approveType as they were.
 */
package cn.teltaren.xxt.ui.fragment;

import android.app.AlertDialog;
import android.view.View;

class TeacherAskLeaveUnCheckedDismissListener implements View.OnClickListener {
  final TeacherAskLeaveUnCheckedFragment fragment;
  final AlertDialog                      dialog;

  TeacherAskLeaveUnCheckedDismissListener(TeacherAskLeaveUnCheckedFragment fragment, AlertDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.dismiss();
  }
}
