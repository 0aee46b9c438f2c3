/*
 * Records the trimmed search text and posts a new ContactsSearchTask, built around this watcher,
 * to the activity's handler on every edit.
 */
package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 选择家长页的搜索框：记下关键字，由 ContactsSearchTask 在主线程按它筛选
 */
class ContactsSearchWatcher implements TextWatcher {

	final ContactsParentActivity activity;
	String keyword = "";

	ContactsSearchWatcher(ContactsParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		keyword = s.toString().trim();
		// Tasks already queued are not removed, so rapid edits queue one task each.
		activity.handler.post(new ContactsSearchTask(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
