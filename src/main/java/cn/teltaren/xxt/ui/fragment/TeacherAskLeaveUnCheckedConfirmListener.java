/*
 * Confirm button of an approval dialog. It closes the dialog, then audits the selected leaves of
 * one list only. typeOneList wins whenever it has entries, so typeTwoList is then ignored even if
 * non-empty.
 */
package cn.teltaren.xxt.ui.fragment;

import android.app.AlertDialog;
import android.view.View;

class TeacherAskLeaveUnCheckedConfirmListener implements View.OnClickListener {
  final TeacherAskLeaveUnCheckedFragment fragment;
  final AlertDialog                      dialog;

  TeacherAskLeaveUnCheckedConfirmListener(TeacherAskLeaveUnCheckedFragment fragment, AlertDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // Dismissed first, so the dialog closes even when nothing ends up being sent.
    this.dialog.dismiss();
    if ((this.fragment.typeOneList != null) && (this.fragment.typeOneList.size() > 0)) {
      // approveType is stored on the fragment before getApprovalIds reads it, and the same value
      // goes to auditLeaves.
      this.fragment.approveType = 1;
      String approvalIds = this.fragment.getApprovalIds(this.fragment.approveType);
      // A null or empty id string sends nothing; with both lists empty or null, nothing is sent
      // either.
      if (approvalIds != null && !approvalIds.equals("")) {
          this.fragment.auditLeaves(approvalIds, this.fragment.approveType);
      }
    } else if ((this.fragment.typeTwoList != null) && (this.fragment.typeTwoList.size() > 0)) {
      this.fragment.approveType = 2;
      String approvalIds = this.fragment.getApprovalIds(this.fragment.approveType);
      if (approvalIds != null && !approvalIds.equals(""))
          this.fragment.auditLeaves(approvalIds, this.fragment.approveType);
    }
  }
}
