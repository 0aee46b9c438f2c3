/*
 * Callback whose handler does nothing, so every result of its request, error or not, is ignored.
 */
package cn.teltaren.xxt.service;

import org.json.JSONObject;

import cn.teltaren.ssp.http.IApiCallBack;

/**
 * 推送统计(50005)的回调，结果不用处理
 */
class PushResultCallback implements IApiCallBack {
	final LoadDataService service;

	PushResultCallback(LoadDataService service) {
		this.service = service;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
	}
}
