/*
 * Dialog button handler whose click only dismisses the clear data dialog; nothing is deleted and
 * the activity stays open.
 */
package cn.teltaren.xxt.ui.setting.detail;

import android.content.DialogInterface;

/**
 * Close listener for the clear data dialog
 */
class ClearDataCloseListener implements DialogInterface.OnClickListener {
    final ClearDataActivity activity;

    ClearDataCloseListener(ClearDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
