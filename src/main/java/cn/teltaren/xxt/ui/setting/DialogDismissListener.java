/*
 * Click listener that dismisses the AlertDialog it was built with; showLoginDialog attaches it to
 * the cancel button.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener
  implements View.OnClickListener
{
  final AlertDialog dialog;

  DialogDismissListener(AlertDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
