/*
 * Click handler for the share dialog's close button that dismisses the dialog and then finishes
 * the share activity.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.app.AlertDialog;
import android.view.View;

/**
 * Close button listener for share dialog
 */
class ShareDialogCloseListener implements View.OnClickListener {
    final BusinessShareActivity activity;
    final AlertDialog dialog;
    
    ShareDialogCloseListener(BusinessShareActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // Dismissing first keeps the dialog from outliving the window of the activity that is
        // about to finish.
        dialog.dismiss();
        activity.finish();
    }
}
