/*
 * Subclassing TypeToken captures ImageBean as the generic type, which Gson reads when it parses
 * JSON into an ImageBean.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ImageBean;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for ImageBean
 */
class ImageBeanTypeToken2 extends TypeToken<ImageBean> {
    final BrowserActivity activity;

    ImageBeanTypeToken2(BrowserActivity activity) {
        super();
        this.activity = activity;
    }
}
