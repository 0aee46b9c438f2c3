package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.Iterator;

/**
 * Toggles the check state of a tapped search-result contact through the selector.
 */
class ContactsItemClickListener2 implements AdapterView.OnItemClickListener {
	final ContactsActivityMsgnotify activity;

	ContactsItemClickListener2(ContactsActivityMsgnotify paramContactsActivityMsgnotify) {
		this.activity = paramContactsActivityMsgnotify;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// The position indexes activity.contacts, which holds the current search results.
		ContactsInformation localContactsInformation = this.activity.contacts.get(paramInt);
		Iterator localIterator = this.activity.groupList.iterator();
		ContactsGroups localContactsGroups;
		// Find the first group the contact belongs to
		do {
			// If no group lists the contact's id, the loop ends with null and the click changes
			// nothing.
			if (!localIterator.hasNext()) {
				localContactsGroups = null;
				break;
			}
			localContactsGroups = (ContactsGroups)localIterator.next();
		} while (("," + localContactsInformation.getGroupIds() + ",").indexOf("," + localContactsGroups.getId() + ",") == -1);
		// Selection is tracked per group. A contact in several groups is toggled only under the
		// first match in groupList order.
		if (localContactsGroups != null) {
			if (localContactsInformation.isCheck())
				this.activity.selector.uncheckContact(localContactsGroups, localContactsInformation);
			else
				this.activity.selector.checkContact(localContactsGroups, localContactsInformation);
			// Search rows are redrawn before the overall check state is recomputed.
			this.activity.searchAdapter.notifyDataSetChanged();
			this.activity.updateCheckState();
		}
	}
}
