/*
 * Reacts to each finished edit by storing the trimmed text in keyword and running
 * GroupSearchFilterRunnable, which receives this watcher.
 */
package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 讨论组按组名搜索：输入变化时把名字含关键字的组放进搜索结果
 */
class SearchTextWatcher implements TextWatcher {

	final DiscussionGroupActivity activity;

	SearchTextWatcher(DiscussionGroupActivity activity) {
		this.activity = activity;
	}

	String keyword = "";

	@Override
	public void afterTextChanged(Editable s) {
		keyword = s.toString().trim();
		// run is called directly, so filtering happens at once on the thread that delivered the
		// edit.
		new GroupSearchFilterRunnable(this).run();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
