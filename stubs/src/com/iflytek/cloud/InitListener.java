package com.iflytek.cloud;

// 语音听写 SDK 的替身：识别器初始化完成的回调
public interface InitListener {
	void onInit(int code);
}
