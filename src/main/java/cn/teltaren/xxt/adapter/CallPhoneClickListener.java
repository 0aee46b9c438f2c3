/*
 * Dialog button handler that starts a direct phone call (ACTION_CALL) to the phone number of the
 * owning listener's leave, launched from that listener's adapter context.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneClickListener implements DialogInterface.OnClickListener {
    final CallLeaveClickListener owner;

    CallPhoneClickListener(CallLeaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + owner.leave.getPhone()));
        owner.adapter.context.startActivity(intent);
    }
}
