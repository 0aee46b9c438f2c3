/*
 * Reruns the activity's refresh task on its handler after every edit of the search text.
 */
package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the search again on the handler whenever the search text changes.
 */
class ContactsSearchTextWatcher implements TextWatcher {
	final ContactsActivityMsgnotify activity;

	ContactsSearchTextWatcher(ContactsActivityMsgnotify activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Removing pending runs first keeps at most one refresh queued, so fast typing does not
		// stack one per keystroke.
		activity.handler.removeCallbacks(activity.refreshTask);
		activity.handler.post(activity.refreshTask);
	}
}
