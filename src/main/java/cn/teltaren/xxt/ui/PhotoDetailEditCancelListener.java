/*
 * Closes the edit screen's confirmation dialog and stays on the screen, whereas the done listener
 * also finishes the activity.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.view.View;

class PhotoDetailEditCancelListener implements View.OnClickListener {
    final PhotoDetailEditActivity activity;
    final AlertDialog dialog;

    PhotoDetailEditCancelListener(PhotoDetailEditActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
