package com.tencent.mm.sdk.openapi;

// 微信分享 SDK 的替身：应用与微信之间的接口
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/**
	 * The SDK's sendReq takes any BaseReq, not only this Req.
	 */
	boolean sendReq(SendMessageToWX.Req req);
}
