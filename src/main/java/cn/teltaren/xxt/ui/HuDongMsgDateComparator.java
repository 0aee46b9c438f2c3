/*
 * Orders `SendGroupsMsgBean` items newest first by `getDt`; it keeps an activity reference that
 * `compare` never reads.
 */
package cn.teltaren.xxt.ui;

import java.util.Comparator;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

/**
 * 公众号未读消息按时间倒序，最新的在前
 */
class HuDongMsgDateComparator implements Comparator<SendGroupsMsgBean> {
	final HuDongMsgActivity activity;

	HuDongMsgDateComparator(HuDongMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(SendGroupsMsgBean lhs, SendGroupsMsgBean rhs) {
		// Swapping the arguments gives a descending order, so `dt` 200 sorts before 100;
		// `Long.compare` avoids the overflow that subtracting longs could cause.
		return Long.compare(rhs.getDt(), lhs.getDt());
	}
}
