/*
 * Gson TypeToken subclass that captures the generic type LinkedList<CampusNewsComment>, so a JSON
 * array can be deserialized straight into that list type.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class CommentListTypeToken extends TypeToken<LinkedList<CampusNewsComment>> {

	final JxCommentDetailActivity activity;

	CommentListTypeToken(JxCommentDetailActivity commentDetailActivity) {
		this.activity = commentDetailActivity;
	}
}
