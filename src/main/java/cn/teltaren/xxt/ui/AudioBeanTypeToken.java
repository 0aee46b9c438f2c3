/*
 * Captures AudioBean as a Gson TypeToken type, and also keeps the CreateTopicActivity it was built
 * with.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.AudioBean;

import com.google.gson.reflect.TypeToken;

class AudioBeanTypeToken extends TypeToken<AudioBean> {
    final CreateTopicActivity activity;
    AudioBeanTypeToken(CreateTopicActivity activity) {
        this.activity = activity;
    }
}
