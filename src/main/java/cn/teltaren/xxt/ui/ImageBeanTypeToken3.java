/*
 * Gives Gson the ImageBean type through TypeToken subclassing, so getType() returns ImageBean for
 * parsing.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ImageBean;

import com.google.gson.reflect.TypeToken;

class ImageBeanTypeToken3 extends TypeToken<ImageBean> {
    final GzCreateTopicActivity activity;

    ImageBeanTypeToken3(GzCreateTopicActivity activity) {
        this.activity = activity;
    }
}
