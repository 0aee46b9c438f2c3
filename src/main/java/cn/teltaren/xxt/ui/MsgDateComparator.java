/*
 * Orders SendGroupsMsgBean items by getDt() so that sorting puts the newest first.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

class MsgDateComparator implements Comparator {
	final ZJMainHuDongMsgActivity activity;

	MsgDateComparator(ZJMainHuDongMsgActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments must be SendGroupsMsgBean objects, or the casts throw ClassCastException.
		return compareByDate((SendGroupsMsgBean) o1, (SendGroupsMsgBean) o2);
	}

	/**
	 * Orders messages newest first.
	 */
	public int compareByDate(SendGroupsMsgBean item1, SendGroupsMsgBean item2) {
		// Comparing instead of subtracting cannot overflow; for example, dt 5 against dt 9 returns
		// 1, so the item with 9 comes first.
		return (item1.getDt() < item2.getDt()) ? 1 : ((item1.getDt() > item2.getDt()) ? -1 : 0);
	}
}
