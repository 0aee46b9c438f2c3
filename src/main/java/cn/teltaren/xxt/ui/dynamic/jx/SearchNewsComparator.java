/*
 * Orders CampusNews search results newest first by the numeric timestamp string from getDt, and
 * breaks ties by user name in ascending order.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import cn.teltaren.xxt.bean.CampusNews;

import java.util.Comparator;

class SearchNewsComparator implements Comparator {

	final SearchTextWatcher textWatcher;

	SearchNewsComparator(SearchTextWatcher searchTextWatcher) {
		this.textWatcher = searchTextWatcher;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		CampusNews news = (CampusNews) arg0;
		CampusNews news2 = (CampusNews) arg1;
		return compareByTime(news, news2);
	}

	public int compareByTime(CampusNews news, CampusNews news2) {
		// dt must parse as a long. For example, 500 against 200 returns -1, so the 500 item sorts
		// first.
		if (Long.parseLong(news.getDt()) > Long.parseLong(news2.getDt())) {
			return -1;
		} else if (Long.parseLong(news.getDt()) < Long.parseLong(news2.getDt())) {
			return 1;
		} else {
			return news.getUserName().compareTo(news2.getUserName());
		}
	}
}
