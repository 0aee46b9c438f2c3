/*
 * Captures ImageBean as a Gson TypeToken type, and also keeps the CreateTopicActivity it was built
 * with.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ImageBean;

import com.google.gson.reflect.TypeToken;

class ImageBeanTypeToken extends TypeToken<ImageBean> {
    final CreateTopicActivity activity;
    ImageBeanTypeToken(CreateTopicActivity activity) {
        this.activity = activity;
    }
}
