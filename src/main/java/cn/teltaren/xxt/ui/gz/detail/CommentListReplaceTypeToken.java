/*
 * Captures LinkedList<CampusNewsComment> as a generic Type for Gson through the TypeToken subclass
 * idiom; the owner is only stored.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class CommentListReplaceTypeToken extends
        TypeToken<LinkedList<CampusNewsComment>> {

    CommentListReplaceTypeToken(CommentListReplaceCallback owner) {
        this.owner = owner;
    }

    final CommentListReplaceCallback owner;
}
