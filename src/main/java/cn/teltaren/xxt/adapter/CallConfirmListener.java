/*
 * Positive-button handler for the call prompt. It builds an ACTION_CALL intent with a tel: URI
 * from the leave row's phone and starts it through the leave adapter's context; ACTION_CALL needs
 * the CALL_PHONE permission.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallConfirmListener implements DialogInterface.OnClickListener {
    final PhoneCallClickListener adapter;

    CallConfirmListener(PhoneCallClickListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface arg1, int arg2) {
    	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+adapter.leaveItem.getPhone()));
        adapter.adapter.context.startActivity(intent);
    }
}
