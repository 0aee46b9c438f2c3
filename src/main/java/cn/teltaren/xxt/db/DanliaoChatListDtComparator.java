/*
 * Raw Comparator over DanliaoNewChatListBean that casts both arguments and orders them by their dt
 * strings, each parsed to long.
 */
package cn.teltaren.xxt.db;

import cn.teltaren.xxt.bean.DanliaoNewChatListBean;

import java.util.Comparator;

// Orders chats by dt, newest first.
class DanliaoChatListDtComparator implements Comparator {
	final MessageDao dao;

	DanliaoChatListDtComparator(MessageDao dao) {
		this.dao = dao;
	}

	@Override
	public int compare(Object o1, Object o2) {
		DanliaoNewChatListBean msg1 = (DanliaoNewChatListBean) o1;
		DanliaoNewChatListBean msg2 = (DanliaoNewChatListBean) o2;
		return compareDt(msg1, msg2);
	}

	public int compareDt(DanliaoNewChatListBean msg1, DanliaoNewChatListBean msg2) {
		// Example: dt "30" vs "4" returns -1, so "30" sorts first. A dt that Long.parseLong
		// rejects throws NumberFormatException.
		if (Long.parseLong(msg1.getDt()) < Long.parseLong(msg2.getDt())) {
			return 1;
		} else if (Long.parseLong(msg1.getDt()) > Long.parseLong(msg2.getDt())) {
			return -1;
		} else {
			return 0;
		}
	}
}
