package com.iflytek.cloud;

// 语音听写 SDK 的替身：听写出错时交给监听器的错误
public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	/** withCode 为 true 时在描述后附上错误码 */
	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
	}
}
