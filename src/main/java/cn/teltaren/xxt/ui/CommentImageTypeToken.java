/*
 * Gson type token that captures ImageBean as its type argument, so parsing code can read the full
 * type back at runtime.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ImageBean;

import com.google.gson.reflect.TypeToken;

/**
 * ImageBean 的 TypeToken 匿名类
 */
class CommentImageTypeToken extends TypeToken<ImageBean> {
    final CreateCommentNewActivity activity;

    CommentImageTypeToken(CreateCommentNewActivity activity) {
        this.activity = activity;
    }
}
