/*
 * Callback whose onGetResult ignores every reply; reportUsage passes it when role is null.
 */
package cn.teltaren.xxt.listener;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

final class EmptyCallBack implements IApiCallBack {
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
	}
}
