package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ImageBean;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for ImageBean. The activity reference plays no part in the type.
 */
class CreateCommentImageTypeToken extends  TypeToken<ImageBean> {

	final CreateCommentActivity activity;

    CreateCommentImageTypeToken(CreateCommentActivity activity) {
        this.activity = activity;
    }
	
}
