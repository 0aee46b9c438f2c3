/*
 * API callback for the detail screen. Its onGetResult discards the url, command, JSON and error
 * code it receives.
 */
package cn.teltaren.xxt.ui.setting;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class DetailIgnoringCallback implements IApiCallBack {
	final SettingDetailActivity activity;
	DetailIgnoringCallback(final SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {

	}
}
