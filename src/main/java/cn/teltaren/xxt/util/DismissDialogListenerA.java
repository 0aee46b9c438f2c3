/*
 * Click handler that only dismisses the AlertDialog given to its constructor and holds no other
 * state.
 */
package cn.teltaren.xxt.util;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListenerA implements View.OnClickListener {
    final AlertDialog dialog;

    DismissDialogListenerA(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
