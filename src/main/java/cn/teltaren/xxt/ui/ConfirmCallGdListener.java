/*
 * Confirm button of the call confirmation: dismisses the dialog and starts GdCtdPhoneActivity for
 * the activity's contact, then closes the activity.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;

class ConfirmCallGdListener
  implements View.OnClickListener
{
  final ConfirmCTDCallActivity activity;

  ConfirmCallGdListener(ConfirmCTDCallActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    // Unlike the cancel path, confirmDialog is not checked for null here, so it must exist when
    // this runs.
    activity.confirmDialog.dismiss();
    Intent intent = new Intent(activity, GdCtdPhoneActivity.class);
    intent.putExtra("formIdentify", 1000);
    intent.putExtra("isaddgroup", "0");
    intent.putExtra("object", activity.contact);
    activity.startActivityForResult(intent, 1);
    activity.finish();
  }
}
