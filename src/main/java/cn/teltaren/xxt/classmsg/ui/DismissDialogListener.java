/*
 * Dialog button handler that only closes the given dialog and leaves the members screen's invite
 * button as it is.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {

    final ClassMembersListActivity activity;
    final AlertDialog dialog;

    DismissDialogListener(ClassMembersListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
