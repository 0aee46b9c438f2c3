package cn.teltaren.xxt.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConfirmCallKeyListener
  implements DialogInterface.OnKeyListener
{
  final ConfirmCTDCallActivity activity;

  ConfirmCallKeyListener(ConfirmCTDCallActivity paramConfirmCTDCallActivity)
  {
    this.activity = paramConfirmCTDCallActivity;
  }

  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool;
    // Key code 4 is KEYCODE_BACK. It closes both the dialog and the activity and consumes the key,
    // while other keys pass through.
    if (paramInt == 4)
    {
      paramDialogInterface.dismiss();
      activity.finish();
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }
}
