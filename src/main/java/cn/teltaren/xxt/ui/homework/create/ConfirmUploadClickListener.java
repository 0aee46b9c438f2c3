/*
 * Confirm handler for the upload dialog: after closing the dialog it starts one step on the
 * activity, depending on what is queued.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

class ConfirmUploadClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final HomeworkCreateActivity activity;

    ConfirmUploadClickListener(HomeworkCreateActivity homeworkCreateActivity, AlertDialog alertDialog) {
        this.activity = homeworkCreateActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Only the first entry of each list is handed on. Images take priority over audio, and
        // with neither queued the homework is published with no upload at all.
        if (this.activity.images.size() > 0) {
            this.activity.uploadImage(new File(this.activity.images.get(0).getFilePath()), this.activity.images.get(0).getFilePath());
        } else if (this.activity.audioBeans.size() > 0) {
            this.activity.uploadAudio(this.activity.audioBeans.get(0).getFilePaht().getPath());
        } else {
            this.activity.publishHomework();
        }
    }
}
