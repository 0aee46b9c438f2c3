package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class IgnoreResultCallbackB implements IApiCallBack {
	IgnoreResultCallbackB(ShowMsgAndSmsActivity activity) {
		super();
		this.activity = activity;
	}

	ShowMsgAndSmsActivity activity;

	/**
	 * Empty body: the response and cmd are dropped, failures included.
	 */
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
	}
}
