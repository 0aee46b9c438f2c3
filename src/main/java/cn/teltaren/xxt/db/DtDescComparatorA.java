/*
 * Orders SendGroupsMsgBean objects by dt, largest first. For dt 5 against 3, 5 < 3 is false, so
 * compare returns -1 and 5 sorts ahead.
 */
package cn.teltaren.xxt.db;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

class DtDescComparatorA implements Comparator {
	final MessageDao dao;

	DtDescComparatorA(MessageDao dao) {
		this.dao = dao;
	}

	public int compareByDtDesc(SendGroupsMsgBean b1, SendGroupsMsgBean b2) {
		if (b1.getDt() == b2.getDt()) {
			return 0;
		}
		return b1.getDt() < b2.getDt() ? 1 : -1;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareByDtDesc((SendGroupsMsgBean) a,
				(SendGroupsMsgBean) b);
	}
}
