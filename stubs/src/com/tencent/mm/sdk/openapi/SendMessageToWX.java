package com.tencent.mm.sdk.openapi;

// 微信分享 SDK 的替身：发给微信的分享请求
public class SendMessageToWX {
	public static class Req {
		/** 分享到会话 */
		public static final int WXSceneSession = 0;
		/** 分享到朋友圈 */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
