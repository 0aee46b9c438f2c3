package cn.teltaren.xxt.db;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

// Orders messages by dt, newest first.
class SendGroupsMsgDtComparator implements Comparator {
	final MessageDao dao;

	SendGroupsMsgDtComparator(MessageDao dao) {
		this.dao = dao;
	}

	@Override
	public int compare(Object o1, Object o2) {
		SendGroupsMsgBean msg1 = (SendGroupsMsgBean) o1;
		SendGroupsMsgBean msg2 = (SendGroupsMsgBean) o2;
		return compareDt(msg1, msg2);
	}

	/**
	 * Returns 1 when msg1 is older, so it sorts after msg2. Equal dt gives 0.
	 */
	public int compareDt(SendGroupsMsgBean msg1, SendGroupsMsgBean msg2) {
		if (msg1.getDt() < msg2.getDt()) {
			return 1;
		} else if (msg1.getDt() == msg2.getDt()) {
			return 0;
		} else {
			return -1;
		}
	}
}
