/*
 * Confirms leaving the photo edit screen by dismissing the dialog, finishing the activity and
 * playing a right-push animation.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.R;

class PhotoDetailEditDoneListener implements View.OnClickListener {
    final PhotoDetailEditActivity activity;
    final AlertDialog dialog;

    PhotoDetailEditDoneListener(PhotoDetailEditActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
        // Must come right after finish() for the slide animation to replace the default exit
        // transition.
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
