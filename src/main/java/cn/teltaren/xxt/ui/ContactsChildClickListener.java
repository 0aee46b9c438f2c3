/*
 * Handles a tap on a contact row in the ContactsActivity expandable list. In browse mode
 * (formIdentify 0) it opens ContactsDetailsActivity for that contact. In any other mode it hands
 * the group and contact to the activity to toggle the selection.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

/**
 * 子项（联系人）点击监听器
 */
class ContactsChildClickListener implements ExpandableListView.OnChildClickListener {
    final ContactsActivity activity;

    ContactsChildClickListener(ContactsActivity act) {
        activity = act;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ContactsGroups contactsGroups = activity.contactsAdapter.getContactGroup(groupPosition);
        ContactsInformation contactsInformation = activity.contactsAdapter.getContactInfo(groupPosition, childPosition);
        if (activity.formIdentify == 0) {
            Intent intent = new Intent(activity, ContactsDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userdetais", contactsInformation);
            bundle.putInt("index", 1);
            // These extras use the same keys and values as the search-result listener, so
            // ContactsDetailsActivity gets the same input from both entry points.
            bundle.putString("type", "2");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            activity.toggleContact(contactsGroups, contactsInformation);
        }
        // Returning false tells ExpandableListView that the click was not consumed.
        return false;
    }
}
