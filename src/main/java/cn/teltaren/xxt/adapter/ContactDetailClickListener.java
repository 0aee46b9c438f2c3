/*
 * Opens the chat screen for the contact stored in the clicked view's tag, passing it serialized
 * under the key "personContacts" and launching from the adapter's activity.
 */
package cn.teltaren.xxt.adapter;

import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ContactDetailClickListener implements View.OnClickListener {
    final ContactsExpandableAdapter adapter;

    ContactDetailClickListener(ContactsExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag is set to this row's contact each time the row is bound, so the click needs no
        // list position.
        ContactsInformation contact = (ContactsInformation) view.getTag();
        Bundle bundle;
        bundle = new Bundle();
        bundle.putSerializable("personContacts", contact);
        ActivityLauncher.startActivity(adapter.activity, ActivityNames.chatActivity, bundle);
    }
}
