/*
 * Gson type token for ImageBean, where the anonymous-style subclass fixes the generic type so it
 * can be read at runtime.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ImageBean;

import com.google.gson.reflect.TypeToken;

class XiaoYuanNewsImageTypeToken extends TypeToken<ImageBean> {

    XiaoYuanNewsImageTypeToken(XiaoYuanNewsDetailsActivity activity) {
        this.activity = activity;
    }

    final XiaoYuanNewsDetailsActivity activity;
}
