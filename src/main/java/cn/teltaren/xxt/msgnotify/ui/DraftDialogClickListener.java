/*
 * Click handler for a draft dialog button: it dismisses its dialog, then finishes the activity
 * only when built with finishOnClick true, so one class serves both staying and leaving.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.app.AlertDialog;
import android.view.View;

class DraftDialogClickListener implements View.OnClickListener {
    final TeacherCreateMsgNotifyActivityGD activity;
    final AlertDialog dialog;
    final boolean finishOnClick;

    DraftDialogClickListener(TeacherCreateMsgNotifyActivityGD activity, AlertDialog dialog, boolean finishOnClick) {
        this.activity = activity;
        this.dialog = dialog;
        this.finishOnClick = finishOnClick;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.finishOnClick) {
            this.activity.finish();
        }
    }
}
