/*
 * API callback bound to the entrance activity; onGetResult has an empty body, so results and error
 * codes passed to it change nothing.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class FoundEntranceApiCallback implements IApiCallBack {
	final FoundEntranceActivity activity;

	FoundEntranceApiCallback(FoundEntranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
	}
}
