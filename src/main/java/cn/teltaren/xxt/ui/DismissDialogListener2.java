/*
 * Closes the dialog held by the wrapped client's activity, whichever dialog button was pressed.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final BrowserWebViewClient activity;

    DismissDialogListener2(BrowserWebViewClient activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.activity.dialog.dismiss();
    }
}
