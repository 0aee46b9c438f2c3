/*
 * Raw Comparator over GroupNewChatListBean. Each comparison parses both dt strings as long, so the
 * order is numeric.
 */
package cn.teltaren.xxt.db;

import cn.teltaren.xxt.bean.GroupNewChatListBean;

import java.util.Comparator;

// Orders group chats by dt, newest first.
class GroupChatListDescComparator implements Comparator {
	final MessageDao dao;

	GroupChatListDescComparator(MessageDao dao) {
		this.dao = dao;
	}

	@Override
	public int compare(Object o1, Object o2) {
		GroupNewChatListBean msg1 = (GroupNewChatListBean) o1;
		GroupNewChatListBean msg2 = (GroupNewChatListBean) o2;
		return compareDt(msg1, msg2);
	}

	public int compareDt(GroupNewChatListBean msg1, GroupNewChatListBean msg2) {
		// Example: dt "7" vs "100" returns 1, so "7" goes after "100". A null or non-numeric dt
		// throws NumberFormatException.
		if (Long.parseLong(msg1.getDt()) < Long.parseLong(msg2.getDt())) {
			return 1;
		} else if (Long.parseLong(msg1.getDt()) == Long.parseLong(msg2.getDt())) {
			return 0;
		} else {
			return -1;
		}
	}
}
