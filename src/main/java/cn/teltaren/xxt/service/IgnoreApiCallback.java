/*
 * API callback with an empty onGetResult, so every reply it receives is dropped; it stores the
 * service reference only.
 */
package cn.teltaren.xxt.service;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class IgnoreApiCallback implements IApiCallBack {
	
	final GuangdongLoadDataService service;
	
	IgnoreApiCallback(GuangdongLoadDataService service){
		this.service=service;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		
	}

}
