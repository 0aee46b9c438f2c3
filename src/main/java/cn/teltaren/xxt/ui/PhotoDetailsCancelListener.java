/*
 * Dismisses the photo details dialog it was built with and does nothing else, leaving the screen
 * and its photo as they are.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.view.View;

class PhotoDetailsCancelListener implements View.OnClickListener {
    final PhotoDetailsActivity activity;
    final AlertDialog dialog;

    PhotoDetailsCancelListener(PhotoDetailsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
