/*
 * Dialog button handler whose onClick takes no action, so pressing its button runs no code of its
 * own.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    final CallLeaveClickListener owner;

    CancelClickListener2(CallLeaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
