/*
 * Handles the login reply that a browser web client requested after its page loaded. It parses the
 * reply into the activity's `loginResponse` with Gson and, when a token is present, hands it to
 * the page on the UI thread.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 资讯页加载完后用 accessToken 换来的登录结果：token 交给页面的 getAppToken
 */
class LoginCallback implements IApiCallBack {
	final BrowserWebViewClient client;

	LoginCallback(BrowserWebViewClient client) {
		this.client = client;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			// A null body or a parse error ends in the catch and leaves `loginResponse` unchanged.
			client.activity.loginResponse = new Gson().fromJson(json.toString(),
					new LoginResponseTypeToken(client.activity).getType());
			if (client.activity.loginResponse != null && client.activity.loginResponse.gettoken() != null) {
				// The web view may only be touched on the UI thread, so the token is handed over
				// through `runOnUiThread`.
				client.activity.runOnUiThread(new BrowserTokenRunnable(client.activity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
