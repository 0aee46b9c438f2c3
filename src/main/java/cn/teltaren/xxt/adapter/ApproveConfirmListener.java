/*
 * Positive-button handler for the approval dialog that PassItemClickListener shows: it sends a
 * Message with what 2 and arg1 set to the clicked item's id to the ParentFollowAdapter's handler.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;
import android.os.Message;

class ApproveConfirmListener implements android.content.DialogInterface.OnClickListener {

    final PassItemClickListener outer;

    ApproveConfirmListener(PassItemClickListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Message msg = new Message();
        msg.arg1 = outer.item.getId();
        msg.what = 2;
        outer.adapter.handler.sendMessage(msg);
    }
}
