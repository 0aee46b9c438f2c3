package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;

class ConfirmCallGdListener
  implements View.OnClickListener
{
  final ConfirmCTDCallActivity activity;

  ConfirmCallGdListener(ConfirmCTDCallActivity paramConfirmCTDCallActivity)
  {
    this.activity = paramConfirmCTDCallActivity;
  }

  /**
   * Requires confirmDialog to exist. Passes the contact on with request code 1, then closes this
   * activity.
   */
  public void onClick(View paramView)
  {
    activity.confirmDialog.dismiss();
    Intent localIntent = new Intent(activity, GdCtdPhoneActivity.class);
    localIntent.putExtra("formIdentify", 1000);
    localIntent.putExtra("isaddgroup", "0");
    localIntent.putExtra("object", activity.contact);
    activity.startActivityForResult(localIntent, 1);
    activity.finish();
  }
}
