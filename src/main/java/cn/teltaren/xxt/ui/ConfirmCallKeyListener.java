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
    // Back closes both the dialog and the activity and consumes the key,
    // while other keys pass through.
    if (paramInt == KeyEvent.KEYCODE_BACK)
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
