/*
 * Handles taps on a contact's SMS icon, choosing by the current role's user type between the
 * system messaging app and an in-app compose screen that receives the contact.
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ContactSmsClickListener implements View.OnClickListener {
    final ContactsExpandableAdapter adapter;

    ContactSmsClickListener(ContactsExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ContactsInformation contact = (ContactsInformation) view.getTag();
        Bundle bundle;
        int userType = BaseApplication.getCurrentRole().getUserType();
        // User types 2 and 3 get the system SMS composer with the contact's phone as recipient and
        // an empty body; every other user type stays inside the app.
        if (userType == 2 || userType == 3) {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);

            smsIntent.putExtra("address", contact.getPhone());
            smsIntent.putExtra("sms_body", "");
            smsIntent.setType("vnd.android-dir/mms-sms");
            adapter.activity.startActivity(smsIntent);
        } else {
            bundle = new Bundle();
            bundle.putSerializable("personContacts", contact);
            // The base package opens its own notify screen and all other packages share the
            // message-and-SMS screen; both receive the contact under "personContacts".
            if (adapter.appPackage.equals("cn.teltaren.xxt")) {
                ActivityLauncher.startActivity(adapter.activity, ActivityNames.teacherCreateMsgNotifyActivityFJ, bundle);
            } else {
                ActivityLauncher.startActivity(adapter.activity, ActivityNames.sendMsgAndSmsActivity, bundle);
            }
        }
    }
}
