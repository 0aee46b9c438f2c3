/*
 * Sorts comments newest first by their dt value and then by user name.
 */
package cn.teltaren.xxt.ui.dynamic;

import cn.teltaren.xxt.bean.CampusNewsComment;

import java.util.Comparator;

/**
 * 评论按时间倒序，时间相同按用户名
 */
class CommentTimeComparator implements Comparator<CampusNewsComment> {

	final CommentDetailActivity activity;

	CommentTimeComparator(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(CampusNewsComment comment, CampusNewsComment comment2) {
		// dt must be a decimal long. For example, 2000 against 1000 gives -1, so 2000 comes first.
		// Equal times fall back to the String order of user names.
		long dt = Long.parseLong(comment.getDt());
		long dt2 = Long.parseLong(comment2.getDt());
		if (dt > dt2) {
			return -1;
		} else if (dt < dt2) {
			return 1;
		}
		return comment.getUserName().compareTo(comment2.getUserName());
	}
}
