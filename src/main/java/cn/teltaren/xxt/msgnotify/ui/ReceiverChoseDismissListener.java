/*
 * Click handler that dismisses its dialog and then has the receiver-choosing activity navigate to
 * the group at the index fixed at construction.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.app.AlertDialog;
import android.view.View;

class ReceiverChoseDismissListener implements View.OnClickListener {
    final MsgNotifyReceiverChoseActivity activity;
    final AlertDialog dialog;
    final int index;

    ReceiverChoseDismissListener(MsgNotifyReceiverChoseActivity activity, AlertDialog dialog, int i) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.navigateToGroup(this.index);
    }
}
