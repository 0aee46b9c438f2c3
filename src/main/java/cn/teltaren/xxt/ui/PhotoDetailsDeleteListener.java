/*
 * Confirms a photo deletion: a progress dialog appears, the activity's deletePhoto runs, and then
 * the confirmation dialog is closed.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;

class PhotoDetailsDeleteListener implements View.OnClickListener {
    final PhotoDetailsActivity activity;
    final AlertDialog dialog;

    PhotoDetailsDeleteListener(PhotoDetailsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // The progress dialog goes up on activity.activity before deletePhoto starts, so it covers
        // the whole call.
        DialogUtil.showProgressDialog(activity.activity, "相片删除中……");
        activity.deletePhoto();

        dialog.dismiss();
    }

}
