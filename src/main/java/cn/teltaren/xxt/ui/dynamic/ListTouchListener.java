/*
 * Refilters the fragment's news list from HomeschoolDb after each change to the search text: an
 * empty key loads all news, and any other key runs searchNews. Only items with circle id 1 are
 * kept, sorted and shown. Pull-to-refresh stays on only while the key is empty.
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

/**
 * 搜索本地缓存的校园动态；有关键字时停用下拉刷新
 */
class ListTouchListener implements TextWatcher {

	final SchoolDynamicFragment fragment;

	ListTouchListener(SchoolDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString();
		List<CampusNews> found = new ArrayList<CampusNews>();
		try {
			HomeschoolDb db = HomeschoolDb.getInstance(fragment.getActivity());
			// The key is not trimmed, so a lone space already counts as a search.
			for (CampusNews news : "".equals(key) ? db.getAllNews() : db.searchNews(key)) {
				if (news.getCircleId() == 1) {
					found.add(news);
				}
			}
			// newsList is emptied and refilled in place, and then the adapter is notified.
			fragment.newsList.clear();
			fragment.newsList.addAll(found);
			Collections.sort(fragment.newsList, new GDSchoolDynamicComparator(fragment));
			fragment.adapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The refresh mode is set even when the query failed and the list was left unchanged.
		fragment.refreshListView.setMode("".equals(key) ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.DISABLED);
	}
}
