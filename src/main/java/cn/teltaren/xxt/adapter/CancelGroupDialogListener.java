/*
 * Cancel button handler for the dialog built by showOpenConfirmDialogForGroup. It dismisses the
 * dialog, so no open request is sent.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class CancelGroupDialogListener implements DialogInterface.OnClickListener {
    final BusinessExpandableAdapter owner;

    CancelGroupDialogListener(BusinessExpandableAdapter businessExpandableAdapter) {
        this.owner = businessExpandableAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
