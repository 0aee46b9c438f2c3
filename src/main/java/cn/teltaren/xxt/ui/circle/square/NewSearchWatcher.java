/*
 * Filters the new list by the search box, taking news from the local HomeschoolDb and turning
 * pull-to-refresh off while the text is non-empty.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.db.HomeschoolDb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class NewSearchWatcher implements TextWatcher {
	final NewFragment fragment;

	NewSearchWatcher(NewFragment frag) {
		fragment = frag;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String s = editable.toString();
		List news = new ArrayList();
		try {
			// An empty box loads all stored news and any other text goes to searchNews; in both
			// cases only items with circleId 1 pass.
			for (CampusNews item : !"".equals(s) ? HomeschoolDb.getInstance(
					fragment.getActivity()).searchNews(s) : HomeschoolDb.getInstance(
					fragment.getActivity()).getAllNews()) {
				if (item.getCircleId() == 1)
					news.add(item);
			}

			// The fragment's list is cleared and refilled in place before the static newAdapter is
			// notified; a SQLException leaves the list untouched, yet the mode switch below still
			// runs.
			fragment.newsList.clear();
			fragment.newsList.addAll(news);
			NewFragment.newAdapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (!"".equals(s))
			fragment.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		else
			fragment.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int i, int j, int k) {
	}

	@Override
	public void onTextChanged(CharSequence s, int i, int j, int k) {
	}
}
