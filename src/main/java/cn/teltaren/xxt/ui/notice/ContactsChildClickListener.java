package cn.teltaren.xxt.ui.notice;

import android.view.View;
import android.widget.ExpandableListView;

class ContactsChildClickListener implements ExpandableListView.OnChildClickListener {
    final ContactsClassActivity activity;

    public boolean onChildClick(ExpandableListView expandablelistview, View view,
            int i, int j, long l) {

        // The tapped child's group is selected first, then the child at group i, child j.
        activity.contactsAdapter.setSelectedGroup(i);
        activity.contactsAdapter.selectChild(i, j);
        if (activity.formIdentify == 0) {
        }
        // Returning false leaves the list's default child click handling in place.
        return false;
    }

    ContactsChildClickListener(ContactsClassActivity contactsclassactivity) {
        activity = contactsclassactivity;
    }
}
