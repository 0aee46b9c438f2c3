/*
 * Dialog button handler that deletes every stored message of the activity's group through
 * MessageDao. It then sets the shared AppGlobals flags and closes the screen.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.AppGlobals;

class GroupDetailDeleteListener implements DialogInterface.OnClickListener {

    final GroupDetailActivity activity;

    GroupDetailDeleteListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            MessageDao.getInstance().deleteGroupMessages(activity.group.getId());
            AppGlobals.messageLoaded = true;
            AppGlobals.currentIndex = 1;
            activity.finish();
        } catch (Exception e) {
            // If the delete throws, the flags stay unchanged and the screen stays open; the error
            // is only logged.
            e.printStackTrace();
        }
    }
}
