package cn.teltaren.xxt.db;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.Comparator;

// Orders messages by dt, newest first.
class SendGroupsMsgRecentComparator implements Comparator {
	final MessageDao dao;

	SendGroupsMsgRecentComparator(MessageDao dao) {
		this.dao = dao;
	}

	@Override
	public int compare(Object o1, Object o2) {
		SendGroupsMsgBean msg1 = (SendGroupsMsgBean) o1;
		SendGroupsMsgBean msg2 = (SendGroupsMsgBean) o2;
		return compareDt(msg1, msg2);
	}

	/**
	 * Returns 1 when msg1 is older, so newer sorts first. Equal dt gives 0.
	 */
	public int compareDt(SendGroupsMsgBean msg1, SendGroupsMsgBean msg2) {
			return (msg1.getDt() < msg2.getDt()) ? 1 : ((msg1.getDt() > msg2.getDt()) ? -1 : 0);
	}
}
