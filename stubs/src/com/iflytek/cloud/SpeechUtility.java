package com.iflytek.cloud;

import android.content.Context;

// 语音听写 SDK 的替身：记下应用已初始化，后面没有听写服务
public class SpeechUtility {
	static SpeechUtility utility;

	private SpeechUtility() {
	}

	/**
	 * Ignores params; the real SDK reads the appid from them.
	 */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility();
		return utility;
	}
}
