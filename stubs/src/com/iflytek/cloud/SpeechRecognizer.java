package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * 语音听写 SDK 的替身。这里没有听写服务：识别器能建好、收参数，
 * 开始听写后在主线程通过监听器报告“无法连接听写服务”，不给出任何识别结果。
 */
public class SpeechRecognizer {
	private final HashMap<String, String> params = new HashMap<String, String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RecognizerListener listener;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
		// Built even without SpeechUtility; the real SDK then returns null.
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (initListener != null) {
			// 初始化结果异步回调；未调用 SpeechUtility.createUtility 时报无服务
			final int code = SpeechUtility.utility == null ? ErrorCode.ERROR_NO_NETWORK : ErrorCode.SUCCESS;
			recognizer.handler.post(new Runnable() {
				@Override
				public void run() {
					initListener.onInit(code);
				}
			});
		}
		return recognizer;
	}

	/** value 为 null 的 PARAMS 清空之前的全部参数 */
	public boolean setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
	}

	public int startListening(final RecognizerListener l) {
		listener = l;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// 期间被 cancel 或 stopListening 的会话不再回调
				if (listener == l) {
					listener = null;
					l.onError(new SpeechError(ErrorCode.ERROR_NO_NETWORK, "无法连接听写服务"));
				}
			}
		});
		return ErrorCode.SUCCESS;
	}

	public void stopListening() {
		// Only drops the callback; the real SDK stops recording and still delivers the final
		// result.
		listener = null;
	}

	public void cancel() {
		listener = null;
	}

	public boolean destroy() {
		listener = null;
		return true;
	}
}
