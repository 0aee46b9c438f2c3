/*
 * Gson TypeToken subclass that captures UploadFacePicBean as its type argument for deserialization
 * and holds a MyDetailsInfoActivityJX reference.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.UploadFacePicBean;

import com.google.gson.reflect.TypeToken;

/**
 * MyDetailsInfoJX的上传头像TypeToken
 */
class MyDetailsInfoUploadFacePicTypeToken extends TypeToken<UploadFacePicBean> {
    final MyDetailsInfoActivityJX activity;

    MyDetailsInfoUploadFacePicTypeToken(MyDetailsInfoActivityJX activity) {
        this.activity = activity;
    }
}
