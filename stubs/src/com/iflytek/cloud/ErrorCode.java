package com.iflytek.cloud;

// 语音听写 SDK 的替身：返回码
public class ErrorCode {
	public static final int SUCCESS = 0;
	/** 没有可连的听写服务 */
	public static final int ERROR_NO_NETWORK = 20001;
}
