/*
 * Subclassing Gson's TypeToken with a concrete argument makes getType() report AudioBean for
 * parsing.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.AudioBean;

import com.google.gson.reflect.TypeToken;

class AudioBeanTypeToken2 extends TypeToken<AudioBean> {
    final GzCreateTopicActivity activity;

    AudioBeanTypeToken2(GzCreateTopicActivity activity) {
        this.activity = activity;
    }
}
