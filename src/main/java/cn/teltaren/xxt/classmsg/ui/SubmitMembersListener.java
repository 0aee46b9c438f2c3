/*
 * Confirm button of the invite dialog. It disables the members screen's invite button, sends the
 * user ids of notInMembers as one comma-joined list through inviteUsers with the screen as
 * callback, and closes the dialog.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.classmsg.ClassMemberBean;
import cn.teltaren.xxt.contacts.ContactsRequestApi;

import java.util.Iterator;

class SubmitMembersListener implements android.view.View.OnClickListener {

    final ClassMembersListActivity activity;
    final AlertDialog dialog;

    SubmitMembersListener(ClassMembersListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The button turns gray and unclickable so that no second invite can be sent while this
        // request runs; DismissAndEnableListener restores it.
        activity.inviteButton.setOnClickListener(null);
        activity.inviteButton.setBackgroundResource(R.drawable.public_gray_soild_text_btn);
        activity.inviteButton.setClickable(false);
        String inviteList = "";
        for (Iterator iterator = activity.notInMembers.iterator(); iterator.hasNext();)
        {
            ClassMemberBean bean1 = (ClassMemberBean) iterator.next();
            // Null entries are skipped.
            if (null != bean1) {
                inviteList = inviteList + bean1.getUserId() + ",";
            }
        }

        // Drops the trailing comma, e.g. ids 11 and 12 give "11,12,", which becomes "11,12"; an
        // empty list stays empty.
        if (inviteList.endsWith(",")) {
            inviteList = inviteList.substring(0, inviteList.length() - 1);
        }
        ContactsRequestApi.getInstance().inviteUsers(activity, inviteList, activity);
        dialog.dismiss();
    }
}
