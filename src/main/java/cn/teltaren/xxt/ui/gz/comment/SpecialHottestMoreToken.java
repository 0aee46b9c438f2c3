/*
 * Subclasses TypeToken so that getType() yields LinkedList<CampusNewsComment> for Gson when a
 * load-more reply is parsed. It keeps its callback.
 */
package cn.teltaren.xxt.ui.gz.comment;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class SpecialHottestMoreToken extends
		TypeToken<LinkedList<CampusNewsComment>> {

	final SpecialHottestMoreCallback owner;

	SpecialHottestMoreToken(SpecialHottestMoreCallback owner) {
		super();
		this.owner = owner;
	}
}
