/*
 * Click handler that only dismisses the dialog it was built with, leaving the activity's state
 * untouched.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final WaitToSendMsgNotifyListActivity activity;
    final AlertDialog dialog;

    DismissDialogClickListener(WaitToSendMsgNotifyListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
