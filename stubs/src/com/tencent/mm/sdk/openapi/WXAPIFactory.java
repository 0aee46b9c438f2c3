package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * 微信分享 SDK 的替身。这里没有微信客户端：api 总是答未安装，请求发不出去。
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// Registration also always fails here; the real SDK registers the app id with
				// WeChat.
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				return false;
			}
		};
	}
}
