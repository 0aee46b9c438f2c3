/*
 * Gson TypeToken subclass that captures UploadFacePicBean as its type argument for deserialization
 * and holds a MyDetailsInfoActivityZJ reference.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.UploadFacePicBean;

import com.google.gson.reflect.TypeToken;

/**
 * MyDetailsInfoZJ的上传头像TypeToken
 */
class MyDetailsInfoZjUploadFacePicTypeToken extends TypeToken<UploadFacePicBean> {

    final MyDetailsInfoActivityZJ activity;

    MyDetailsInfoZjUploadFacePicTypeToken(MyDetailsInfoActivityZJ activity) {
        this.activity = activity;
    }

}
