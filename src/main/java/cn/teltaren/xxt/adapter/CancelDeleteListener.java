/*
 * Negative-button handler for the delete confirmation; it does nothing, so the dialog closes and
 * no request is sent.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteCommentClickListener parent;

    CancelDeleteListener(DeleteCommentClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
