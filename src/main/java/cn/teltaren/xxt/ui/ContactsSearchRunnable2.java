/*
 * Searches the contacts from the current search-box text. It toggles the hint, clears earlier
 * results, and then branches on the keyword. A blank keyword shows the full contact layout.
 * Otherwise it fills contacts and the search adapter with every contact whose name or phone
 * contains the keyword.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.List;

class ContactsSearchRunnable2 implements Runnable {
	final ContactsActivityMsgnotify activity;

	ContactsSearchRunnable2(ContactsActivityMsgnotify activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		String text = this.activity.searchEditText.getText().toString();
		// The hint shows only while the field is empty.
		if ((text != null) && (!text.equals("")))
			this.activity.searchHintTextView.setVisibility(View.GONE);
		else
			this.activity.searchHintTextView.setVisibility(View.VISIBLE);
		// Trimming comes after the hint check. A field of only spaces hides the hint yet still
		// counts as blank and brings back the full list.
		String keyword = text.trim();
		// Earlier results are cleared in both branches, so a blank search leaves no stale matches
		// behind.
		this.activity.contacts.clear();
		this.activity.searchAdapter.clearWithoutNotify();
		if (keyword.isEmpty())
		{
			this.activity.contactsLayout.setVisibility(View.VISIBLE);
			this.activity.searchLayout.setVisibility(View.GONE);
		}
		else if (!keyword.isEmpty())
		{
			this.activity.contactsLayout.setVisibility(View.GONE);
			this.activity.searchLayout.setVisibility(View.VISIBLE);
			// Collect contacts whose name or phone contains the keyword
			for (ContactsGroups group : this.activity.groupList)
			{
				List<ContactsInformation> contacts = group.getContactsGroupsList();
				// Matching is a case-sensitive substring test. A contact listed in several groups
				// is added once for each group it matches in.
				if ((group != null) && (contacts != null))
				{
					for (ContactsInformation contact : contacts)
					{
						String name = contact.getName();
						String phone = contact.getPhone();
						if ((name != null) && (name.indexOf(keyword) != -1))
						{
							this.activity.contacts.add(contact);
							// continue stops a contact that matches on both name and phone from
							// being added twice.
							continue;
						}
						if ((phone != null) && (phone.indexOf(keyword) != -1))
							this.activity.contacts.add(contact);
					}
				}
			}
			// Check mode and category are set before the results are added, and the count text is
			// refreshed after the adapter is invalidated.
			this.activity.searchAdapter.setCheckMode(1);
			this.activity.searchAdapter.setCategory(2);
			this.activity.searchAdapter.addAll(this.activity.contacts);
			this.activity.searchAdapter.notifyDataSetInvalidated();
			this.activity.updateCountText();
		}
	}
}
