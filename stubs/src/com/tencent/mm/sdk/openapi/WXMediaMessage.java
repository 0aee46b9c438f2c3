package com.tencent.mm.sdk.openapi;

// 微信分享 SDK 的替身：一条分享消息
public class WXMediaMessage {
	/** 消息的内容：文字或网页 */
	public interface IMediaObject {
		boolean checkArgs();
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
