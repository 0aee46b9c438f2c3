/*
 * Negative-button handler for the delete confirmation dialog; a click does nothing beyond the
 * dialog closing.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class CancelDeleteListener2 implements DialogInterface.OnClickListener {
    final DeleteClickListener5 owner;

    CancelDeleteListener2(DeleteClickListener5 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
