/*
 * Handles a tap on a flat-list message icon. Here only user type 2 gets the system SMS composer;
 * type 3 goes to the in-app screen, unlike in ClassSmsClickListener. The cn.teltaren.xxt package
 * opens its own compose screen and other packages open sendMsgAndSmsActivity, both receiving the
 * contact under personContacts.
 */
package cn.teltaren.xxt.notice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ContactSmsClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    ContactSmsClickListener(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        ContactsInformation current = (ContactsInformation) view.getTag();
        if (current.getId() == BaseApplication.getCurrentRole().getUserId()) {
            Toast.makeText(adapter.context, "不能给自己发短信", Toast.LENGTH_LONG).show();
        } else {
            // The intent opens the platform messaging app with the contact's phone as recipient
            // and an empty body.
            if (BaseApplication.getCurrentRole().getUserType() == 2) {

                Intent it = new Intent(Intent.ACTION_VIEW);
                it.putExtra("address", current.getPhone());
                it.putExtra("sms_body", "");
                it.setType("vnd.android-dir/mms-sms");
                adapter.context.startActivity(it);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("personContacts", current);
                if (adapter.appPackage.equals("cn.teltaren.xxt")) {
                    // The context must be an Activity on both launch paths, or the cast throws.
                    ActivityLauncher.startActivity((Activity) adapter.context, ActivityNames.teacherCreateMsgNotifyActivityFJ, bundle);
                } else {
                    ActivityLauncher.startActivity((Activity) adapter.context, ActivityNames.sendMsgAndSmsActivity, bundle);
                }


            }
        }

    }
}
