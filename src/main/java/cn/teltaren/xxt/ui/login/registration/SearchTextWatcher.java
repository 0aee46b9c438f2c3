/*
 * Switches between a full list and a search-result list as the search box text changes, and asks a
 * screen to filter its items for each non-blank keyword. Subclasses pass the two list views from
 * their own screen and override filterItems.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

/**
 * 搜索城市：有关键字时显示过滤后的列表，清空后回到完整列表
 */
class SearchTextWatcher implements TextWatcher {
	final ListView listView;
	final ListView searchListView;
	/**
	 * Set only by the city constructor; the two-list constructor leaves it null, so any caller of
	 * that constructor must override filterItems.
	 */
	private RegistrationSelectCityActivity activity;

	SearchTextWatcher(RegistrationSelectCityActivity activity) {
		this(activity.listView, activity.searchListView);
		this.activity = activity;
	}

	SearchTextWatcher(ListView listView, ListView searchListView) {
		this.listView = listView;
		this.searchListView = searchListView;
	}

	void filterItems(String keyword) {
		activity.filterItems(keyword);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimming makes a whitespace-only entry count as empty, so "  " shows the full list again
		// without filtering.
		String keyword = s.toString().trim();
		if (keyword.length() > 0) {
			// Filters before the result list is shown, so it never appears with the previous
			// keyword's results.
			filterItems(keyword);
			listView.setVisibility(View.GONE);
			searchListView.setVisibility(View.VISIBLE);
		} else {
			searchListView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
