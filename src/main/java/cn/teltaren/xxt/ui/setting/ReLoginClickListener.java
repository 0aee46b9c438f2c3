/*
 * Handles the re-login button of the login prompt: dismisses the dialog and starts the login
 * screen by action. The context must be an Activity, since it is cast to one before launching.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

final class ReLoginClickListener
  implements View.OnClickListener
{
  final AlertDialog dialog;
  final Context context;

  ReLoginClickListener(AlertDialog dialog, Context context)
  {
    this.dialog = dialog;
    this.context = context;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    ActivityLauncher.startActivityByAction((Activity)this.context, ActivityNames.loginActivity);
  }
}
