package com.tencent.mm.sdk.openapi;

// 微信分享 SDK 的替身：网页链接内容
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	@Override
	public boolean checkArgs() {
		// Unlike the SDK, no upper length limit is checked.
		return webpageUrl != null && webpageUrl.length() > 0;
	}
}
