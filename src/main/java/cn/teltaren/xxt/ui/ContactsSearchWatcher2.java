/*
 * Recomputes the search results from the activity's loaded groups on every edit, refills the
 * search adapter, and switches between the results layout and the contacts layout. A blank or
 * spaces-only query leaves the results empty and shows the contacts layout.
 */
package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

/**
 * 通讯录搜索：按名字在已加载的各组联系人中查找，有关键字时显示搜索结果列表
 */
class ContactsSearchWatcher2 implements TextWatcher {

	final ContactsActivity activity;

	ContactsSearchWatcher2(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString().trim();
		activity.searchResults.clear();
		if (key.length() > 0) {
			for (ContactsGroups group : activity.groupList) {
				if (group.getContactsGroupsList() == null) {
					continue;
				}
				for (ContactsInformation contact : group.getContactsGroupsList()) {
					// This is a case-sensitive substring match; the contains check keeps a contact
					// listed in several groups from appearing twice, as judged by the contact's
					// equals.
					if (contact.getName() != null && contact.getName().contains(key)
							&& !activity.searchResults.contains(contact)) {
						activity.searchResults.add(contact);
					}
				}
			}
		}
		activity.searchAdapter.clearWithoutNotify();
		activity.searchAdapter.addAll(activity.searchResults);
		activity.searchAdapter.notifyDataSetChanged();
		// Both layouts are set from the same test, so exactly one of them is visible.
		activity.searchLayout.setVisibility(key.length() > 0 ? View.VISIBLE : View.GONE);
		activity.contactsLayout.setVisibility(key.length() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
