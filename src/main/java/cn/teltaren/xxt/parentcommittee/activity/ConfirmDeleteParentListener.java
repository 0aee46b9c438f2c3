/*
 * When the dialog button is pressed, it sets the global isFirstLaunch flag and deletes the stored
 * messages of the group whose id came in the activity's launching Intent under "id". The pressed
 * button is not checked.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.content.DialogInterface;

import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.AppGlobals;

/**
 * Handles confirmation to delete the group's messages in the ParentCommiteeDetailParentActivity.
 */
class ConfirmDeleteParentListener implements DialogInterface.OnClickListener {
    final ParentCommiteeDetailParentActivity activity;

    ConfirmDeleteParentListener(ParentCommiteeDetailParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The flag is set before the delete, so it stays set even if MessageDao throws. The
            // exception is only printed.
            AppGlobals.isFirstLaunch = true;
            MessageDao.getInstance().deleteGroupMessages(this.activity.getIntent().getStringExtra("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
