/*
 * Orders search results by larger dt first and breaks equal dt by user name; for example, dt 1500
 * sorts ahead of 1200. A dt that is not a decimal long throws.
 */
package cn.teltaren.xxt.ui.dynamic;

import cn.teltaren.xxt.bean.CampusNews;

import java.util.Comparator;

/**
 * 搜索结果按时间倒序，时间相同按用户名
 */
class MyTopicSearchComparator implements Comparator<CampusNews> {

	final MyTopicSearchWatcher watcher;

	MyTopicSearchComparator(MyTopicSearchWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public int compare(CampusNews news, CampusNews news2) {
		long dt = Long.parseLong(news.getDt());
		long dt2 = Long.parseLong(news2.getDt());
		if (dt > dt2) {
			return -1;
		} else if (dt < dt2) {
			return 1;
		}
		return news.getUserName().compareTo(news2.getUserName());
	}
}
