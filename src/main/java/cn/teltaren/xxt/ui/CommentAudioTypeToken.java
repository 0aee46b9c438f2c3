/*
 * Gson type token that captures AudioBean as its type argument, so parsing code can read the full
 * type back at runtime.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.AudioBean;

import com.google.gson.reflect.TypeToken;

/**
 * AudioBean 的 TypeToken 匿名类
 */
class CommentAudioTypeToken extends TypeToken<AudioBean> {
    final CreateCommentNewActivity activity;

    CommentAudioTypeToken(CreateCommentNewActivity activity) {
        this.activity = activity;
    }
}
