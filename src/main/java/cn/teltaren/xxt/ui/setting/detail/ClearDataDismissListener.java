/*
 * Dialog button handler whose click only dismisses the clear data dialog, deleting nothing and
 * leaving the activity open.
 */
package cn.teltaren.xxt.ui.setting.detail;

import android.content.DialogInterface;

/**
 * Dismiss listener for the clear data dialog
 */
class ClearDataDismissListener implements DialogInterface.OnClickListener {
    final ClearDataActivity activity;

    ClearDataDismissListener(ClearDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
