/*
 * Orders CampusNewsComment objects for the comment detail screen; the untyped compare casts both
 * arguments and delegates to compareComments, so anything else passed in throws
 * ClassCastException.
 */
package cn.teltaren.xxt.ui.circle.square;

import cn.teltaren.xxt.bean.CampusNewsComment;

import java.util.Comparator;

class CommentComparator implements Comparator{

	final SquareCommentDetailActivity activity;

	CommentComparator(SquareCommentDetailActivity act) {
		activity = act;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareComments((CampusNewsComment) lhs,
				(CampusNewsComment) rhs);
	}

	// Newest comments first; equal times are ordered by user name.
	public int compareComments(CampusNewsComment lhs,
			CampusNewsComment rhs) {
		// Timestamps are parsed as longs on each comparison, so a non-numeric dt throws
		// NumberFormatException; for example dt 200 against dt 100 returns -1, putting the 200
		// comment first.
		return Long.parseLong(lhs.getDt()) > Long
				.parseLong(rhs.getDt()) ? -1
				: Long.parseLong(lhs.getDt()) < Long
						.parseLong(rhs.getDt()) ? 1
						: lhs.getUserName().compareTo(
								rhs.getUserName());
	}

}
