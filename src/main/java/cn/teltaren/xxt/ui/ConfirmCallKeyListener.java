package cn.teltaren.xxt.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConfirmCallKeyListener
  implements DialogInterface.OnKeyListener
{
  final ConfirmCTDCallActivity activity;

  ConfirmCallKeyListener(ConfirmCTDCallActivity activity)
  {
    this.activity = activity;
  }

  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    boolean handled;
    // Back closes both the dialog and the activity and consumes the key,
    // while other keys pass through.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      dialog.dismiss();
      activity.finish();
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }
}
