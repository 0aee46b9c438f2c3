package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.xxt.bean.ContactsGroups;

/**
 * 讨论组按组名搜索：输入变化时把名字含关键字的组放进搜索结果
 */
class SearchTextWatcher implements TextWatcher {

	final DiscussionGroupActivity activity;

	SearchTextWatcher(DiscussionGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString().trim();
		activity.searchResults.clear();
		if (key.length() > 0 && activity.groups != null) {
			for (ContactsGroups group : activity.groups) {
				if (group.getName() != null && group.getName().contains(key)) {
					activity.searchResults.add(group);
				}
			}
		}
		activity.searchAdapter.setGroups(activity.searchResults);
		activity.searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
