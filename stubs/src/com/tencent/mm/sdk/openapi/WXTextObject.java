package com.tencent.mm.sdk.openapi;

// 微信分享 SDK 的替身：文字内容
public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	@Override
	public boolean checkArgs() {
		// Unlike the SDK, no upper length limit is checked.
		return text != null && text.length() > 0;
	}
}
