/*
 * Comparator the adapter uses to sort its post list once, at construction. compare casts both
 * arguments to CampusNews, so any other type throws ClassCastException.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.bean.CampusNews;

import java.util.Comparator;

class NewsDateComparator implements Comparator {

	final CampusNewsAdapter3 adapter;

	NewsDateComparator(CampusNewsAdapter3 adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareNews((CampusNews) lhs, (CampusNews) rhs);
	}

	// newest first, then by user name
	public int compareNews(CampusNews current, CampusNews next) {
		// For dt values "200" and "100", the first post gets -1 and sorts first. Equal dt values
		// fall through to compareTo on the names, and a non-numeric dt makes parseLong throw.
		return Long.parseLong(current.getDt()) > Long.parseLong(next
				.getDt()) ? -1 : Long.parseLong(current.getDt()) < Long
				.parseLong(next.getDt()) ? 1 : current.getUserName()
				.compareTo(next.getUserName());
	}

}
