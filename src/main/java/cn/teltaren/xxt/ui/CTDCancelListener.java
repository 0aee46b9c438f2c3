/*
 * Sets CTDActivity's sending flag back to false whenever the dialog this listener is attached to
 * is cancelled.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

class CTDCancelListener implements DialogInterface.OnCancelListener {
    CTDActivity a;
    CTDCancelListener(CTDActivity a){
        this.a=a;
    }
    @Override
    public void onCancel(DialogInterface dlg) {
        a.sending = false;
    }
}
