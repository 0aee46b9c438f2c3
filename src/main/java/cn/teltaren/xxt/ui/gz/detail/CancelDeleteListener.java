/*
 * Cancel button of the delete confirmation dialog; its click does no work, so cancelling only
 * closes the dialog.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    CancelDeleteListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

    }
}
