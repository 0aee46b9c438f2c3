/*
 * Reacts to two message codes for CreateDiscussionGroupActivity. Code 1 closes the progress dialog
 * and finishes the screen. Code 2 marks a created group: it closes the dialog, resets the global
 * page counter, sends a local member-count broadcast and reloads contact groups from the database.
 * Any other code only reaches the base handler.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.UIUtil;

import java.sql.SQLException;

/**
 * CreateDiscussionGroupActivity 的 Handler
 */
class CreateDiscussionGroupHandler extends Handler {
    final CreateDiscussionGroupActivity activity;

    CreateDiscussionGroupHandler(CreateDiscussionGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            DialogUtil.closeProgressDialog();
            activity.finish();
        } else if (msg.what == 2) {
            // 创建讨论组成功
            DialogUtil.closeProgressDialog();
            // The global page counter goes back to 1 alongside the member-count broadcast.
            AppGlobals.currentPage = 1;
            Intent mIntent = new Intent();
            mIntent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
            UIUtil.getBroadcastManager(activity.mContext).sendBroadcast(mIntent);

            try {
                // Refreshes the application-wide group cache with groups of type 20 or 21. A
                // SQLException is only printed and leaves the earlier cache in place.
                BaseApplication.setContactsGroups(ContactsDao.getInstance(activity.mContext).getGroupsOfType20Or21());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        super.handleMessage(msg);
    }
}
