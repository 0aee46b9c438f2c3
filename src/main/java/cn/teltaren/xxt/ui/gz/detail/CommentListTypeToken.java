/*
 * Gives Gson the full generic type LinkedList<CampusNewsComment> by subclassing TypeToken, so
 * comment arrays deserialize into that list type.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class CommentListTypeToken extends TypeToken<LinkedList<CampusNewsComment>> {
	final CommentListCallback parent;

	CommentListTypeToken(CommentListCallback parent) {
		this.parent = parent;
	}
}
