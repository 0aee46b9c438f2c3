/*
 * Click handler that only dismisses the AlertDialog given to its constructor and changes nothing
 * on the homework creation activity.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final HomeworkCreateActivity activity;

    DismissDialogClickListener(HomeworkCreateActivity homeworkCreateActivity, AlertDialog alertDialog) {
        this.activity = homeworkCreateActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
