package cn.teltaren.xxt.ui.circle.square;

import cn.teltaren.xxt.bean.CampusNewsComment;

import java.util.Comparator;

/**
 * This is a raw Comparator, so both arguments must be CampusNewsComment or the casts throw
 * ClassCastException.
 */
class CommentComparator implements Comparator{

	final SquareCommentDetailActivity activity;

	CommentComparator(SquareCommentDetailActivity squarecommentdetailactivity) {
		activity = squarecommentdetailactivity;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareComments((CampusNewsComment) obj,
				(CampusNewsComment) obj1);
	}

	// Newest comments first; equal times are ordered by user name.
	public int compareComments(CampusNewsComment campusnewscomment,
			CampusNewsComment campusnewscomment1) {
		// dt must parse as a long, or NumberFormatException is thrown. For example, dt "200" sorts
		// before "100". On a tie, a null user name throws.
		return Long.parseLong(campusnewscomment.getDt()) > Long
				.parseLong(campusnewscomment1.getDt()) ? -1
				: Long.parseLong(campusnewscomment.getDt()) < Long
						.parseLong(campusnewscomment1.getDt()) ? 1
						: campusnewscomment.getUserName().compareTo(
								campusnewscomment1.getUserName());
	}

}
