/*
 * Handles a tap on a class-list message icon. Viewers of user type 2 or 3 get the system SMS
 * composer addressed to the contact's phone with an empty body. Any other user type opens an
 * in-app screen through ActivityLauncher. Tapping one's own entry only shows a toast.
 */
package cn.teltaren.xxt.notice.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ClassSmsClickListener implements View.OnClickListener {
    final ClassContactsAdapter adapter;

    ClassSmsClickListener(ClassContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ContactsInformation current = (ContactsInformation) view.getTag();
        if (current.getId() == BaseApplication.getCurrentRole().getUserId()) {
            Toast.makeText(adapter.activity, "不能给自己发短信", Toast.LENGTH_LONG).show();
        } else {
            // An ACTION_VIEW intent with MIME type vnd.android-dir/mms-sms asks the platform
            // messaging app for a compose screen, using the address extra as recipient and
            // sms_body as text.
            if (BaseApplication.getCurrentRole().getUserType() == 2 || BaseApplication.getCurrentRole().getUserType() == 3) {

                Intent it = new Intent(Intent.ACTION_VIEW);
                it.putExtra("address", current.getPhone());
                it.putExtra("sms_body", "");
                it.setType("vnd.android-dir/mms-sms");
                adapter.activity.startActivity(it);

            } else {
                // Other user types get an in-app compose screen, with the contact under
                // "personContacts". The cn.teltaren.xxt package uses its own screen.
                Bundle bundle = new Bundle();
                bundle.putSerializable("personContacts", current);
                {
                    if (adapter.appPackage.equals("cn.teltaren.xxt")) {
                        ActivityLauncher.startActivity(adapter.activity, ActivityNames.teacherCreateMsgNotifyActivityFJ, bundle);
                    } else {
                        ActivityLauncher.startActivity(adapter.activity, ActivityNames.sendMsgAndSmsActivity, bundle);
                    }
                }

            }
        }

    }

}
