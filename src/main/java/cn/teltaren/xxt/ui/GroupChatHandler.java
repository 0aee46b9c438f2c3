/*
 * Handler that completes opening a group chat on message 1 and ignores other codes. It closes the
 * progress dialog, reloads the group for activity.tag, broadcasts a member-count update and
 * refreshes the group cache in BaseApplication. It then opens a chat screen for the group if one
 * was found. That screen is CommunicationActivity when pkName equals the package name checked
 * here, and ChatActivity otherwise.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.parentcommittee.activity.CommunicationActivity;
import cn.teltaren.xxt.util.UIUtil;

import java.sql.SQLException;

// Handler: refreshes contacts and opens chat
class GroupChatHandler extends Handler {
    final GuangdongHuDongMsgActivity activity;

    GroupChatHandler(GuangdongHuDongMsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // SendTypeItemClickListener shows a non-cancelable progress dialog just before
            // requestMemberCount; it is closed here before the database work.
            DialogUtil.closeProgressDialog();

            try {
                // Looked up again by tag, set by the list click. On SQLException,
                // contactsGroup keeps its earlier value.
                activity.contactsGroup = ContactsDao.getInstance(activity.context)
                        .findGroupById(activity.tag);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // The broadcast goes through UIUtil's broadcast manager and is sent whether or not the
            // group lookup succeeded.
            Intent intent = new Intent();
            intent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
            UIUtil.getBroadcastManager(activity.context).sendBroadcast(intent);

            // Replaces the application-wide group list with the groups of type 20 or 21 from the
            // database; on SQLException the old list stays.
            try {
                BaseApplication.setContactsGroups(ContactsDao.getInstance(
                        activity).getGroupsOfType20Or21());
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // With a null group no screen opens, and the user gets no message.
            if (activity.contactsGroup != null) {
                if (activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
                    Intent i = new Intent(activity.getApplicationContext(),
                            CommunicationActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("groups", activity.contactsGroup);
                    i.putExtras(b);
                    activity.startActivity(i);
                } else {
                    Intent i = new Intent(activity.getApplicationContext(),
                            ChatActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("groups", activity.contactsGroup);
                    i.putExtras(b);
                    activity.startActivity(i);
                }
            }
        }
    }
}
