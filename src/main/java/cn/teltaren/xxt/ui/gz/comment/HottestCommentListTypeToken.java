/*
 * Supplies Gson with the generic type LinkedList of CampusNewsComment, which the hottest-comment
 * refresh callback uses to parse the items array.
 */
package cn.teltaren.xxt.ui.gz.comment;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class HottestCommentListTypeToken extends TypeToken<LinkedList<CampusNewsComment>> {
	final SpecialHottestRefreshCallback owner;

	HottestCommentListTypeToken(SpecialHottestRefreshCallback callback) {
		super();
		owner = callback;
	}
}
