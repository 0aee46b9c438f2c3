/*
 * Passes the group item of the tapped child row to the activity's toggleClassItem. The child
 * position j plays no part.
 */
package cn.teltaren.xxt.ui.notice;

import android.view.View;
import android.widget.ExpandableListView;

class ContactsChildClickListener implements ExpandableListView.OnChildClickListener {
    final ContactsClassActivity activity;

    public boolean onChildClick(ExpandableListView parent, View view,
            int i, int j, long l) {

        // A tap under a class toggles that class.
        activity.toggleClassItem(activity.contactsAdapter.getGroupItem(i));
        if (activity.formIdentify == 0) {
        }
        // Returning false leaves the click unconsumed, so the list still runs its own default
        // handling after the toggle.
        return false;
    }

    ContactsChildClickListener(ContactsClassActivity act) {
        activity = act;
    }
}
