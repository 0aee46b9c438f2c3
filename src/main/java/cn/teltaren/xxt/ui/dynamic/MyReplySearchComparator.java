/*
 * Orders reply search results newest first by numeric dt, breaking ties by userName in ascending
 * order.
 */
package cn.teltaren.xxt.ui.dynamic;

import cn.teltaren.xxt.bean.CampusNews;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class MyReplySearchComparator implements Comparator {
	/**
	 * Description:构造函数
	 */
	MyReplySearchComparator(MyReplySearchWatcher watcher) {
		this.watcher = watcher;
	}
	
	private final MyReplySearchWatcher watcher;
	
		@Override
		public int compare(Object o1, Object o2) {
			// Both arguments are cast, so a non-CampusNews throws ClassCastException.
			CampusNews conversation1 = (CampusNews) o1;
			CampusNews conversation2 = (CampusNews) o2;
			return compareByTimeThenUser(conversation1, conversation2);
		}

		public int compareByTimeThenUser(CampusNews conv1, CampusNews conv2) {
			long time1 = Long.parseLong(conv1.getDt());
			// Example: dt "7" against "30" gives 1, so "30" sorts first; a non-numeric dt throws
			// NumberFormatException.
			long time2 = Long.parseLong(conv2.getDt());
			int result = 0;
			if (time1 > time2) {
				result = -1;
			} else if (time1 < time2) {
				result = 1;
			} else {
				result = conv1.getUserName().compareTo(conv2.getUserName());
			}
			return result;
		}
}
