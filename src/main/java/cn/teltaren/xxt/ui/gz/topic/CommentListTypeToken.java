/*
 * Gson type token that captures LinkedList of CampusNewsComment, so a JSON array can be parsed
 * into that generic list.
 */
package cn.teltaren.xxt.ui.gz.topic;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class CommentListTypeToken extends
		TypeToken<LinkedList<CampusNewsComment>>
{
	 final GZCommentsDetailsActivity activity;
	
	CommentListTypeToken(GZCommentsDetailsActivity act)
	{
		activity = act;
	}
}
