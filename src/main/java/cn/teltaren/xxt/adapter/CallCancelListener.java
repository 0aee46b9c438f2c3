/*
 * Negative-button handler for the call prompt. It does nothing, and the dialog closes through its
 * own button behavior.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class CallCancelListener implements DialogInterface.OnClickListener {
    final PhoneCallClickListener adapter;

    CallCancelListener(PhoneCallClickListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface arg1, int arg2) {
    }
}
