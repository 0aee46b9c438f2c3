/*
 * Gson TypeToken subclass that captures UploadFacePicBean as its generic type, so Gson can read
 * that type at runtime.
 */
package cn.teltaren.xxt.ui.setting;

import cn.teltaren.xxt.bean.UploadFacePicBean;

import com.google.gson.reflect.TypeToken;

class UploadFacePicTypeToken extends TypeToken<UploadFacePicBean> {
	final SettingMyInfoActivity activity;
	UploadFacePicTypeToken(final SettingMyInfoActivity activity) {
		this.activity = activity;
	}
}
