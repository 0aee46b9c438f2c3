package com.iflytek.cloud;

// 语音听写 SDK 的替身：一段听写结果（json 文本）
public class RecognizerResult {
	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
