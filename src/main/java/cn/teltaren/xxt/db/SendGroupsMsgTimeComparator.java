package cn.teltaren.xxt.db;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

// Orders messages by dt, newest first.
class SendGroupsMsgTimeComparator implements Comparator {
	final MessageDao dao;

	SendGroupsMsgTimeComparator(MessageDao dao) {
		this.dao = dao;
	}

	@Override
	public int compare(Object o1, Object o2) {
		SendGroupsMsgBean msg1 = (SendGroupsMsgBean) o1;
		SendGroupsMsgBean msg2 = (SendGroupsMsgBean) o2;
		return compareDt(msg1, msg2);
	}

	/**
	 * Returns 1 when request1 is older, so it sorts after request2. Equal dt gives 0.
	 */
	public int compareDt(SendGroupsMsgBean request1, SendGroupsMsgBean request2) {
		if (request1.getDt() < request2.getDt()) {
			return 1;
		} else if (request1.getDt() == request2.getDt()) {
			return 0;
		} else {
			return -1;
		}
	}
}
