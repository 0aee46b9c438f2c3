/*
 * Click handler for the share dialog's confirm button that dismisses the dialog and asks the share
 * activity to clear its phone entry.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirm button listener for share dialog
 */
class ShareDialogConfirmListener implements View.OnClickListener {
    final BusinessShareActivity activity;
    final AlertDialog dialog;

    ShareDialogConfirmListener(BusinessShareActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Unlike the close button, this leaves the activity open.
        activity.clearPhone();
    }
}
