/*
 * Gives the same newest-first order by `getDt` as its parent.
 */
package cn.teltaren.xxt.ui;

/**
 * 公众号未读消息按时间倒序，最新的在前
 */
class HuDongMsgDescComparator extends HuDongMsgDateComparator {

	HuDongMsgDescComparator(HuDongMsgActivity activity) {
		super(activity);
	}
}
