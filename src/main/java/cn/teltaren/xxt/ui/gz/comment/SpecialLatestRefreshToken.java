/*
 * Subclasses TypeToken so that getType() yields LinkedList<CampusNewsComment> for Gson when a
 * special refresh reply is parsed. It keeps its callback.
 */
package cn.teltaren.xxt.ui.gz.comment;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class SpecialLatestRefreshToken extends
		TypeToken<LinkedList<CampusNewsComment>> {

	final SpecialLatestRefreshCallback owner;

	SpecialLatestRefreshToken(SpecialLatestRefreshCallback owner) {
		super();
		this.owner = owner;
	}
}
