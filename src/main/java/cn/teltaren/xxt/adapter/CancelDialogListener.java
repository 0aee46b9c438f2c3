/*
 * Cancel button handler for the dialog built by showOpenConfirmDialogForName. It only dismisses
 * the dialog and never sends a request.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BusinessExpandableAdapter owner;

    CancelDialogListener(BusinessExpandableAdapter businessExpandableAdapter) {
        this.owner = businessExpandableAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
