/*
 * Gson TypeToken subclass whose superclass type argument keeps LinkedList<CampusNewsComment>
 * available at runtime, so JSON can be deserialized into that generic list type.
 */
package cn.teltaren.xxt.ui.circle.square;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class CommentListTypeToken extends
		TypeToken<LinkedList<CampusNewsComment>>{
	final SquareCommentDetailActivity activity;

	CommentListTypeToken(SquareCommentDetailActivity act) {
		activity = act;
	}
}
