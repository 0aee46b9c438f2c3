/*
 * A Gson TypeToken capturing AudioBean, for reading JSON as that type; it also holds its
 * CreateCommentActivity.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.AudioBean;

import com.google.gson.reflect.TypeToken;

class CreateCommentAudioTypeToken extends TypeToken<AudioBean> {

	final CreateCommentActivity activity;

    CreateCommentAudioTypeToken(CreateCommentActivity activity) {
        this.activity = activity;
    }
	
}
