/*
 * Refilters the activity's news list on each text change: empty text takes all stored news, other
 * text a database search, and only circleId 5 entries are kept. The list is refilled in place,
 * sorted newest first with MyColletionSearchComparator and the adapter notified; pull-to-refresh
 * is disabled while any search text remains and restored to both directions when it is cleared.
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

class MyColletionSearchWatcher implements TextWatcher {

	/**
	 * Description:构造函数
	 */
	MyColletionSearchWatcher(MyColletionActivity activity) {
		this.activity = activity;
	}

	private final MyColletionActivity activity;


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
					HomeschoolDb.getInstance(activity.context).getAllNews() : HomeschoolDb.getInstance(activity.context).searchNews(key);
			for (CampusNews news : list) {
				if (news.getCircleId() == 5) {
					searchResultList.add(news);
				}
			}
			// Skipped on SQLException, leaving the previous entries on screen; the refresh mode
			// below is still updated.
			activity.newsList.clear();
			activity.newsList.addAll(searchResultList);
			Collections.sort(activity.newsList, new MyColletionSearchComparator(this));
			activity.adapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (!"".equals(key)) {
			activity.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			activity.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

}
