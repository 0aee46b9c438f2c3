/*
 * Click listener that only dismisses the AlertDialog passed to its constructor; onClick reads
 * neither the clicked view nor the activity.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the dialog on click.
 */
class DismissDialogListener implements View.OnClickListener {
    final GuangdongHuDongMsgActivity activity;
    final AlertDialog dialog;

    DismissDialogListener(GuangdongHuDongMsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
