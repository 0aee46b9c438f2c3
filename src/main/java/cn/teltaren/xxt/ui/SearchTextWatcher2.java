/*
 * Reacts to edits in the study search box. Non-empty text hides the hint and the main scroll view
 * and shows the result list; empty text reverses that. Non-empty text also reschedules the search
 * task one second out, so a burst of typing triggers one search after the pause.
 */
package cn.teltaren.xxt.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.teltaren.ssp.util.StringUtil;

class SearchTextWatcher2 implements TextWatcher {
	SearchTextWatcher2(StudyActivity activity) {
		super();
		this.activity = activity;
	}

	StudyActivity activity;

	@Override
	public void afterTextChanged(Editable s) {
		String content = activity.searchEditText.getText().toString();
		// Visibility is decided on the untrimmed text, so a box holding only spaces still shows
		// the result list.
		if (null != content && !content.equals("")) {
			content = content.toString().trim();
			activity.searchHintText.setVisibility(View.GONE);
			activity.refreshScrollView.setVisibility(View.GONE);
			activity.searchListView.setVisibility(View.VISIBLE);
		} else {
			activity.searchHintText.setVisibility(View.VISIBLE);
			activity.refreshScrollView.setVisibility(View.VISIBLE);
			activity.searchListView.setVisibility(View.GONE);
		}
		// This check uses the trimmed text; empty text clears stale results, and notify is skipped
		// when there is nothing to clear.
		if (StringUtil.isEmpty(content)) {
			if (!activity.searchResults.isEmpty()) {
				activity.searchResults.clear();
				activity.searchAdapter.notifyDataSetChanged();
			}

		} else {
			// Removing the pending task before posting keeps at most one queued search; keys typed
			// every half second keep pushing it back until a full second passes.
			activity.handler.removeCallbacks(activity.reloadTask);
			activity.handler.postDelayed(activity.reloadTask, 1000);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
