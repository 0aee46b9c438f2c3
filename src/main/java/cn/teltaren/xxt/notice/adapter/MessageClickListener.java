/*
 * Starts a chat with the contact stored as the clicked view's tag, unless that contact is the
 * signed-in user, in which case it shows a long toast and stops.
 */
package cn.teltaren.xxt.notice.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class MessageClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        ContactsInformation person = (ContactsInformation)v.getTag();
        // Ids are compared as primitives against the current role's user id; a match blocks
        // messaging oneself.
        if (person.getId() == BaseApplication.getCurrentRole().getUserId()) {
            Toast.makeText(adapter.activity, "不能给自己发消息", Toast.LENGTH_LONG).show();;
            return;
        }
        Bundle bundle = new Bundle();
        // The chat screen receives the contact as a Serializable under the key personContacts.
        bundle.putSerializable("personContacts", person);
        ActivityLauncher.startActivity(adapter.activity, ActivityNames.chatActivity, bundle);
    }

    MessageClickListener(ClassContactsAdapter adapter1) {
        super();
        adapter = adapter1;
    }

    final ClassContactsAdapter adapter;
}
