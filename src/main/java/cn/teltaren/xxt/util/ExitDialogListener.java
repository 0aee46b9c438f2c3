/*
 * Dialog button handler that always dismisses the dialog and, only when built with flag 1, then
 * calls XXTBaseActivity.exit; any other flag value just closes it.
 */
package cn.teltaren.xxt.util;

import android.content.DialogInterface;

import cn.teltaren.xxt.ui.XXTBaseActivity;

final class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
    final int exitFlag;

    ExitDialogListener(int flag) {
        this.exitFlag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.exitFlag == 1) {
            XXTBaseActivity.exit();
        }
    }
}
