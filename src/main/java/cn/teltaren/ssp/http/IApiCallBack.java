/*
 * Receives a request's outcome as parsed JSON, together with the url, the command and an error
 * code.
 */
package cn.teltaren.ssp.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求回调：errorCode为0时成功，1时失败
 */
public interface IApiCallBack {
	void onGetResult(String url, String cmd, JSONObject json, int errorCode) throws JSONException;
}
