/*
 * Forwards a group-header checkbox tap to ContactsActivity.toggleGroup, passing the ContactsGroups
 * stored as the checkbox tag in getGroupView.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.ContactsGroups;

/**
 * 圈组checkBox点击监听
 */
class GroupCheckClickListener2 implements View.OnClickListener {
    final ContactsAdapter3 adapter;

    GroupCheckClickListener2(ContactsAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ContactsGroups ContactGroups = (ContactsGroups) view.getTag();
        adapter.activity.toggleGroup(ContactGroups);
    }
}
