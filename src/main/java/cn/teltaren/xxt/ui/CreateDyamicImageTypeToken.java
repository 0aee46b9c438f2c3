/*
 * Gson type token that captures ImageBean as its type argument for the dynamic screen, so parsing
 * code can read the full type back at runtime.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ImageBean;

import com.google.gson.reflect.TypeToken;

/**
 * ImageBean 的 TypeToken 匿名类
 */
class CreateDyamicImageTypeToken extends TypeToken<ImageBean> {
    final CreateDyamicActivity activity;

    CreateDyamicImageTypeToken(CreateDyamicActivity activity) {
        this.activity = activity;
    }
}
