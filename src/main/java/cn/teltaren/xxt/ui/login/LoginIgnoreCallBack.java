/*
 * Callback for API results that discards the url, cmd, JSON body and error code, changing no
 * state.
 */
package cn.teltaren.xxt.ui.login;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class LoginIgnoreCallBack implements IApiCallBack {

	final LoginActivity activity;
	
	LoginIgnoreCallBack(LoginActivity a) {
		activity = a;
	}
	
	public void onGetResult(String url, String cmd,
                            JSONObject json, int errorCode) {
    }
	
}
