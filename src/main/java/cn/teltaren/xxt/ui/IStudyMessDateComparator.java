/*
 * Orders IStudyMessBean items by creation date, newest first, for sorting study messages.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.IStudyMessBean;

import java.util.Comparator;

class IStudyMessDateComparator implements Comparator {
	IStudyMessDateComparator(ShowMsgAndSmsActivity activity) {
		super();
		this.activity = activity;
	}

	ShowMsgAndSmsActivity activity;

	@Override
	public int compare(Object o1, Object o2) {
		return compareByDate((IStudyMessBean) o1, (IStudyMessBean) o2);
	}

	public int compareByDate(IStudyMessBean lhs, IStudyMessBean rhs) {
		// Returning 1 when rhs is newer sorts in descending order: dates 5 and 9 give compare(5,
		// 9) = 1, so 9 comes first.
		if (rhs.getDateCreate() > lhs.getDateCreate()) {
			return 1;
		} else if (rhs.getDateCreate() < lhs.getDateCreate()) {
			return -1;
		} else {
			return 0;
		}
	}
}
