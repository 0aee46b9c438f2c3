/*
 * Filters the fragment's news list as the search text changes: empty text loads all stored news,
 * other text runs a database search, and only entries with circleId 1 are kept. The results
 * replace newsList in place, are sorted newest first by GDSearchComparator, and the adapter is
 * notified; pull-to-refresh is disabled while a search term is present.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.db.HomeschoolDb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GDSchoolDynamicSearchWatcher implements TextWatcher {

	/**
	 * Description:构造函数
	 */
	GDSchoolDynamicSearchWatcher(GDSchoolDynamicFragment fragment) {
		this.fragment = fragment;
	}

	private final GDSchoolDynamicFragment fragment;


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString();
		List<CampusNews> searchResultList = new ArrayList<CampusNews>();
		try {
			List<CampusNews> list =  ("".equals(key)) ?
					HomeschoolDb.getInstance(fragment.getActivity()).getAllNews() : HomeschoolDb.getInstance(fragment.getActivity()).searchNews(key);
			for (CampusNews news : list) {
				if (news.getCircleId() == 1) {
					searchResultList.add(news);
				}
			}
			fragment.newsList.clear();
			fragment.newsList.addAll(searchResultList);
			// Sorting after the refill puts both the full list and search results newest first,
			// with ties ordered by userName.
			Collections.sort(fragment.newsList, new GDSearchComparator(this));
			fragment.adapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (!"".equals(key)) {
			fragment.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			fragment.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

}
