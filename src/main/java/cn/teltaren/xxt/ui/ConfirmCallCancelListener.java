/*
 * Cancel button of the call confirmation: dismisses the dialog when one exists, then closes the
 * activity.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class ConfirmCallCancelListener
  implements View.OnClickListener
{
  final ConfirmCTDCallActivity activity;

  ConfirmCallCancelListener(ConfirmCTDCallActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    if (activity.confirmDialog != null)
      activity.confirmDialog.dismiss();
    activity.finish();
  }
}
