/*
 * Main-thread handler for the group detail screen. Message 1 only closes the progress dialog.
 * Message 2 applies loaded group data to the title and the member adapter, then closes the dialog.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.config.UserSession;

class GroupDetailHandler extends Handler {

    final GroupDetailActivity activity;

    GroupDetailHandler(GroupDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        if (message.what == 1) {
            DialogUtil.closeProgressDialog();
        } else if (message.what == 2) {
            // The title is the group name followed by memberCountText in brackets with the 人
            // suffix; for example, name "A" and count 5 give "A(5人)".
            activity.titleView.setText(activity.group.getName() + "(" + activity.memberCountText + "人)");
            // The shared contacts group in UserSession is updated before the adapter redraws.
            UserSession.getInstance().setContactsGroup(activity.newGroups);
            // creatorFlag sets the adapter's edit mode before the new member list is handed over
            // and drawn.
            activity.adapter.setEditMode(activity.creatorFlag);
            activity.adapter.setGroupUsers(activity.userList);
            activity.adapter.notifyDataSetChanged();
            DialogUtil.closeProgressDialog();
        }
    }
}
