/*
 * Handles the "later" button of the role completion prompt: closes it, then leaves the role screen
 * through finishWithRoute as if no prompt had appeared.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.AlertDialog;
import android.view.View;

class LaterClickListener
  implements View.OnClickListener
{
  final SettingSelectRoleActivity activity;
  final AlertDialog dialog;

  LaterClickListener(SettingSelectRoleActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    this.activity.finishWithRoute();
  }
}
