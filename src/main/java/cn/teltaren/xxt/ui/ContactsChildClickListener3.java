/*
 * Handles taps on a contact row of the grouped list by resolving the group and contact from the
 * activity's expand adapter and passing both to toggleContact.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ExpandableListView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

/**
 * 通讯录 联系人子项被点击事件监听器
 */
class ContactsChildClickListener3 implements ExpandableListView.OnChildClickListener {

	final ContactsParentActivity activity;

	ContactsChildClickListener3(ContactsParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ContactsGroups group = activity.expandAdapter.getContactsGroup(groupPosition);
		ContactsInformation child = activity.expandAdapter.getContact(groupPosition, childPosition);
		// With formIdentify 0 the tap changes no selection, though both lookups above still run.
		if (activity.formIdentify != 0) {
			activity.toggleContact(group,child);
		}
		return false;
	}
}
