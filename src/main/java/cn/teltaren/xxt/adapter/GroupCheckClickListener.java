/*
 * Passes the group stored in the tapped checkbox's tag to the owning activity's toggleGroup.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.ContactsGroups;

class GroupCheckClickListener implements View.OnClickListener {
    final ContactsExpandableAdapter adapter;

    GroupCheckClickListener(ContactsExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag is set to this header's group each time getGroupView binds it.
        ContactsGroups contactsGroup = (ContactsGroups) view.getTag();
        adapter.activity.toggleGroup(contactsGroup);
    }
}
