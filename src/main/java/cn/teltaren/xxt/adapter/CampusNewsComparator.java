/*
 * Sorts CampusNews items newest first: the larger numeric dt comes first, and equal dt values are
 * ordered by user name.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.bean.CampusNews;

import java.util.Comparator;

class CampusNewsComparator implements Comparator {

	final CampusNewsAdapter2 adapter;

	CampusNewsComparator(CampusNewsAdapter2 adapter) {
		this.adapter = adapter;
	}

	public int compare(Object lhs, Object rhs) {
		return compareNews((CampusNews) lhs, (CampusNews) rhs);
	}

	public int compareNews(CampusNews news, CampusNews news1) {
		// A dt that is not a decimal long throws NumberFormatException out of the sort.
		if (Long.parseLong(news.getDt()) > Long.parseLong(news1.getDt())) {
			return -1;
		}
		if (Long.parseLong(news.getDt()) < Long.parseLong(news1.getDt())) {
			return 1;
		} else {
			return news.getUserName().compareTo(news1.getUserName());
		}
	}
}
