/*
 * Returns true for each group-header tap, which marks it handled, so the expandable list performs
 * no expand or collapse of its own.
 */
package cn.teltaren.xxt.ui.notice;

import android.view.View;
import android.widget.ExpandableListView;

class ContactsGroupTapListener implements ExpandableListView.OnGroupClickListener {
    final ContactsClassActivity activity;

    public boolean onGroupClick(ExpandableListView parent, View view,
            int i, long l) {

        return true;
    }

    ContactsGroupTapListener(ContactsClassActivity act) {
        activity = act;
    }
}
