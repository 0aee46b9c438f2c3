/*
 * Routes a click on the message list. The bean at that position in messageList supplies a
 * sendType, and each handled value opens its own screen. Type 0 is ignored, and types 4, 5, 8 and
 * 9 must first pass checkRoleAccess. Types 1 and 3 look up a contact or group in ContactsDao
 * before opening CommunicationActivity, and a group that is not found may instead trigger a
 * member-count request. Several types split on role.getUserType() == 1.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.parentcommittee.activity.CommunicationActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.RoleAccessChecker;

import java.sql.SQLException;

// Opens the screen that belongs to the clicked message's send type
class SendTypeItemClickListener implements AdapterView.OnItemClickListener {
    final GuangdongHuDongMsgActivity activity;

    SendTypeItemClickListener(GuangdongHuDongMsgActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SendGroupsMsgBean item = activity.messageList.get(position);
        // Example: sendType 14 skips the role check and opens shareDocumentListActivity, while
        // sendType 4 opens nothing if checkRoleAccess returns false.
        int sendType = item.getSendType();

        // send types 4, 5, 8 and 9 need the role check first
        if (sendType != 0 && (sendType != 5 && sendType != 4 && sendType != 9 && sendType != 8
                || RoleAccessChecker.checkRoleAccess((Activity) activity.context, activity.role))) {
            if (sendType == 5) {
                // With user type 1, loadGroupMembers(5) runs instead of a direct launch; any other
                // user type opens homeWorkParentActivity by action.
                if (activity.role.getUserType() == 1) {
                    activity.loadGroupMembers(5);
                } else {
                    ActivityLauncher.startActivityByAction(activity, ActivityNames.homeWorkParentActivity);
                }
            } else if (sendType == 4) {
                if (activity.role.getUserType() == 1) {
                    Bundle b = new Bundle();
                    b.putInt("currentTab", 0);
                    // currentTab 0 is passed in a Bundle to teacherMsgNotifyListActivity; other
                    // user types get parentMsgNotifyListActivity with no extras.
                    ActivityLauncher.startActivity(activity, ActivityNames.teacherMsgNotifyListActivity, b);
                } else {
                    ActivityLauncher.startActivityByAction(activity, ActivityNames.parentMsgNotifyListActivity);
                }
            } else if (sendType == 14) {
                ActivityLauncher.startActivityByAction(activity, ActivityNames.shareDocumentListActivity);
            } else if (sendType == 16) {
                if (activity.role.getUserType() == 1) {
                    activity.loadGroupMembers(16);
                } else {
                    ActivityLauncher.startActivityByAction(activity, ActivityNames.voteListActivity);
                }
            } else if (sendType == 1) {
                // If the lookup throws, contactsInfo is cleared, so the null check below skips
                // the click.
                try {
                    String senderId = item.getSenderId() + "";
                    activity.contactsInfo = ContactsDao.getInstance(activity.context).getContactById(senderId);
                } catch (Exception e) {
                    activity.contactsInfo = null;
                    e.printStackTrace();
                }

                // When no contact is found, no screen opens and no message is shown.
                if (activity.contactsInfo != null) {
                    Intent i = new Intent(activity.getApplicationContext(), CommunicationActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("personContacts", activity.contactsInfo);
                    i.putExtras(b);
                    activity.startActivity(i);
                }
            } else if (sendType == 3) {
                // tag stays on the activity because GroupChatHandler looks the group up again
                // by it.
                activity.tag = item.getGropuId();

                try {
                    activity.contactsGroup = ContactsDao.getInstance(activity.context).findGroupById(activity.tag);
                } catch (SQLException e) {
                    activity.contactsGroup = null;
                    e.printStackTrace();
                }

                // A group that is found opens CommunicationActivity directly; the reload path
                // below runs only when the lookup returns null or throws.
                if (activity.contactsGroup != null) {
                    Intent i = new Intent(activity.getApplicationContext(), CommunicationActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("groups", activity.contactsGroup);
                    i.putExtras(b);
                    activity.startActivity(i);
                } else {
                    // A missing group starts a reload only when the isupdatecontacts preference is
                    // true; when it is false, the click does nothing.
                    if (activity.contactsPrefs.getBoolean("isupdatecontacts", false)) {
                        AppGlobals.isOfflineMode = false;

                        // The flag is set back to false with commit, which writes at once and
                        // before the request, so a second click does not start another request.
                        SharedPreferences.Editor editor = activity.contactsPrefs.edit();
                        editor.putBoolean("isupdatecontacts", false);
                        editor.commit();

                        // The user cannot cancel this dialog; GroupChatHandler closes a progress
                        // dialog when it handles message 1.
                        DialogUtil.showProgressDialog(activity.context, "正在加载");
                        DialogUtil.setDialogCancelable(false);

                        activity.requestMemberCount();
                    }
                }
            } else if (sendType == 40) {
                // sendType 40 opens GroupAndOneListActivity with no extras and no split by user
                // type.
                Intent i = new Intent();
                i.setClass(activity.getApplicationContext(), GroupAndOneListActivity.class);
                activity.startActivity(i);
            }
        }
    }
}
