/*
 * Callback that receives a single campus news comment.
 */
package cn.teltaren.xxt.utils;

import cn.teltaren.xxt.bean.CampusNewsComment;

public interface CommentListener {
	public void onComment(CampusNewsComment comment);
}
