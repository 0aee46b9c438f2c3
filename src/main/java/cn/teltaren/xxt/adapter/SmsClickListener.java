/*
 * Handles taps on a contact row's message icon, refusing the current user's own id. Users of type
 * 2 or 3 get the system SMS composer. All other users get an in-app screen, with the contact
 * passed in a Bundle as personContacts.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class SmsClickListener implements View.OnClickListener {
    final ContactsInformationAdapter owner;

    SmsClickListener(ContactsInformationAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
        ContactsInformation information = (ContactsInformation) v.getTag();
        int id = information.getId();
        if (id == BaseApplication.getCurrentRole().getUserId()) {
            // Stops the user texting their own id.
            Toast.makeText(owner.context, "不能给自己发短信", Toast.LENGTH_LONG).show();
        } else {
            // For user types 2 and 3, the intent carries the contact's phone as address and an
            // empty body. It starts from the adapter's context, so no Activity cast is needed on
            // this path.
            if (BaseApplication.getCurrentRole().getUserType() == 2
                    || BaseApplication.getCurrentRole().getUserType() == 3) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("address", information.getPhone());
                intent.putExtra("sms_body", "");
                intent.setType("vnd.android-dir/mms-sms");
                owner.context.startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("personContacts", information);
                // cn.teltaren.xxt uses its own create-message screen, and every other package uses
                // the combined message and SMS screen. Both calls cast the context to Activity.
                if (owner.clientPackage.equals("cn.teltaren.xxt")) {
                    ActivityLauncher.startActivity((Activity) owner.context,
                            ActivityNames.teacherCreateMsgNotifyActivityFJ, bundle);
                } else {
                    ActivityLauncher.startActivity((Activity) owner.context,
                            ActivityNames.sendMsgAndSmsActivity, bundle);
                }
            }
        }
    }
}
