/*
 * Captures LinkedList<CampusNewsComment> as a generic Type for Gson through the TypeToken subclass
 * idiom; the owner is only stored.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class CommentListPullTypeToken extends
        TypeToken<LinkedList<CampusNewsComment>> {

    CommentListPullTypeToken(CommentListPullCallback owner) {
        this.owner = owner;
    }

    final CommentListPullCallback owner;
}
