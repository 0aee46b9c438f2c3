/*
 * Subclasses TypeToken so that getType() yields LinkedList<CampusNewsComment> for Gson. It keeps
 * the callback that created it.
 */
package cn.teltaren.xxt.ui.gz.comment;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class HottestMoreToken extends TypeToken<LinkedList<CampusNewsComment>> {
	final HottestMoreCallback owner;

	HottestMoreToken(HottestMoreCallback owner) {
		super();
		this.owner = owner;
	}
}
