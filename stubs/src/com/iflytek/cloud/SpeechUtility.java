package com.iflytek.cloud;

import android.content.Context;

// 语音听写 SDK 的替身：记下应用的 appid，后面没有听写服务
public class SpeechUtility {
	static SpeechUtility utility;
	final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}
}
