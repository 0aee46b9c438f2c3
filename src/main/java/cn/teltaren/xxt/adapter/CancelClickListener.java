/*
 * Negative-button handler for the approval dialog. It does nothing itself; the platform dismisses
 * the dialog after the click.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {

    final PassItemClickListener outer;

    CancelClickListener(PassItemClickListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
