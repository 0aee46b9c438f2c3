package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * QQ 分享 SDK 的替身。这里没有 QQ 客户端：答未安装，分享经监听器报错。
 */
public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isQQInstalled(Context context) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(-1, "未安装qq", params.getString("targetUrl")));
		}
	}
}
