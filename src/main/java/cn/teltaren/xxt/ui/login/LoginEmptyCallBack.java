/*
 * API callback whose onGetResult ignores the result, so neither success nor an error code triggers
 * any action here.
 */
package cn.teltaren.xxt.ui.login;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class LoginEmptyCallBack implements IApiCallBack {

    final LoginActivity activity;
    
	LoginEmptyCallBack(LoginActivity a) {
		activity = a;
	}
	
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {}
	
}
