package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ExpandableListView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

/**
 * Toggles a contact tapped in the expandable list, under the group it was tapped in.
 */
class ContactsChildClickListener2 implements ExpandableListView.OnChildClickListener {
	final ContactsActivityMsgnotify activity;

	ContactsChildClickListener2(ContactsActivityMsgnotify paramContactsActivityMsgnotify)
	{
		this.activity = paramContactsActivityMsgnotify;
	}

	@Override
	public boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
	{
		ContactsGroups localContactsGroups = this.activity.adapter.getGroupItem(paramInt1);
		ContactsInformation localContactsInformation = this.activity.adapter.getChildItem(paramInt1, paramInt2);
		this.activity.toggleContactCheck(localContactsGroups, localContactsInformation);
		// Returning false lets the list view also run its default child-click handling.
		return false;
	}
}
