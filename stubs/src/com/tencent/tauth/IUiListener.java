package com.tencent.tauth;

import org.json.JSONObject;

// QQ 分享 SDK 的替身：分享结果的回调
public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
