/*
 * Captures UploadPicResponseBean as a generic type that Gson can read through getType().
 */
package cn.teltaren.xxt.ui.dynamic;

import cn.teltaren.xxt.bean.UploadPicResponseBean;

import com.google.gson.reflect.TypeToken;

/**
 * 图片上传回复 UploadPicResponseBean 的 TypeToken
 */
class PicResponseType extends TypeToken<UploadPicResponseBean> {

	final CreateDynamicActivity activity;

	PicResponseType(CreateDynamicActivity activity) {
		this.activity = activity;
	}
}
