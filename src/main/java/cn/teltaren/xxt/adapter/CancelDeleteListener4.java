/*
 * Backs the cancel button of the delete dialog; onClick does nothing, so no request is sent and
 * the post stays.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class CancelDeleteListener4 implements DialogInterface.OnClickListener {
    final DeleteClickListener10 deleteClickListener;
    CancelDeleteListener4(DeleteClickListener10 deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
