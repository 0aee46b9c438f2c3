/*
 * Supplies Gson with the generic type LinkedList of CampusNewsComment, which the load-more
 * callback uses to parse each page of items.
 */
package cn.teltaren.xxt.ui.gz.comment;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class CommentMoreTypeToken extends TypeToken<LinkedList<CampusNewsComment>> {
	final SpecialCommentMoreCallback owner;

	CommentMoreTypeToken(SpecialCommentMoreCallback callback) {
		super();
		owner = callback;
	}
}
