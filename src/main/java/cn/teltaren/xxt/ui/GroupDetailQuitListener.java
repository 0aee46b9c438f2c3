/*
 * Dialog button handler that calls syncMembers(0) on the group detail screen when a group is
 * loaded. If the current role created the group, it first sets AppGlobals.messageLoaded.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

import cn.teltaren.xxt.util.AppGlobals;

class GroupDetailQuitListener implements DialogInterface.OnClickListener {
    final GroupDetailActivity activity;

    GroupDetailQuitListener(GroupDetailActivity activity) { this.activity = activity; }

    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.group != null) {
            if (BaseApplication.getCurrentRole().getUserId() == activity.group.getCreater()) {
                AppGlobals.messageLoaded = true;
                activity.syncMembers(0);
            } else {
                activity.syncMembers(0);
            }
        }
    }
}
