/*
 * Orders CampusNewsComment objects newest first by the numeric timestamp string from getDt, and
 * breaks ties by user name in ascending order.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import cn.teltaren.xxt.bean.CampusNewsComment;

import java.util.Comparator;

class CommentTimeComparator implements Comparator {

	final JxCommentDetailActivity activity;

	CommentTimeComparator(JxCommentDetailActivity commentDetailActivity) {
		this.activity = commentDetailActivity;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		CampusNewsComment news = (CampusNewsComment) arg0;
		CampusNewsComment news2 = (CampusNewsComment) arg1;
		return compareByTime(news, news2);
	}

	public int compareByTime(CampusNewsComment news, CampusNewsComment news2) {
		// getDt must hold a decimal long, or parseLong throws. For example, dt 200 against 100
		// returns -1, so 200 sorts first.
		if (Long.parseLong(news.getDt()) > Long.parseLong(news2.getDt())) {
			return -1;
		} else if (Long.parseLong(news.getDt()) < Long.parseLong(news2.getDt())) {
			return 1;
		} else {
			// On equal times this uses String.compareTo on user names; a null name on the first
			// argument throws.
			return news.getUserName().compareTo(news2.getUserName());
		}
	}
}
