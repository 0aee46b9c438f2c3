/*
 * Captures the generic type LinkedList<CampusNewsComment> so Gson can turn
 * RefreshCommentsCallback's items array into that list type.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class RefreshCommentsTypeToken extends TypeToken<LinkedList<CampusNewsComment>> {
    final RefreshCommentsCallback callback;

    RefreshCommentsTypeToken(RefreshCommentsCallback callback) {
        this.callback = callback;
    }

}
