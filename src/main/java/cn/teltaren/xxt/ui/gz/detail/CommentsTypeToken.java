/*
 * Captures the generic type LinkedList<CampusNewsComment> so Gson can turn CommentsCallback's
 * items array into that list type.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class CommentsTypeToken extends TypeToken<LinkedList<CampusNewsComment>> {
    final CommentsCallback callback;

    CommentsTypeToken(CommentsCallback callback) {
        this.callback = callback;
    }

}
