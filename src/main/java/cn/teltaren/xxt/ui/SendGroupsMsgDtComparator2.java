/*
 * Sorts SendGroupsMsgBean items by their dt value in descending order, largest first.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

class SendGroupsMsgDtComparator2 implements Comparator {
	SendGroupsMsgDtComparator2(ShowMsgAndSmsActivity activity) {
		super();
		this.activity = activity;
	}

	ShowMsgAndSmsActivity activity;

	@Override
	public int compare(Object o1, Object o2) {
		return compareByDt((SendGroupsMsgBean) o1, (SendGroupsMsgBean) o2);
	}

	public int compareByDt(SendGroupsMsgBean lhs, SendGroupsMsgBean rhs) {
		// A larger rhs dt returns 1, putting rhs first: dt 3 against 7 gives 1, so 7 sorts before
		// 3; equal values return 0.
		if (rhs.getDt() > lhs.getDt()) {
			return 1;
		} else if (rhs.getDt() < lhs.getDt()) {
			return -1;
		} else {
			return 0;
		}
	}
}
