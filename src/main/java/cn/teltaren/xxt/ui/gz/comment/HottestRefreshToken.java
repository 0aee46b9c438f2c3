/*
 * Subclasses TypeToken so that getType() yields LinkedList<CampusNewsComment> for Gson when a
 * refresh reply is parsed. It keeps its callback.
 */
package cn.teltaren.xxt.ui.gz.comment;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class HottestRefreshToken extends TypeToken<LinkedList<CampusNewsComment>> {
	final HottestRefreshCallback owner;

	HottestRefreshToken(HottestRefreshCallback owner) {
		super();
		this.owner = owner;
	}
}
