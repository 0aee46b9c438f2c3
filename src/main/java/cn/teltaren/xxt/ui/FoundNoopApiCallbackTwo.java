/*
 * A second no-op IApiCallBack for the discovery screen; nothing passed to onGetResult is read or
 * stored.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class FoundNoopApiCallbackTwo implements IApiCallBack {
    final GuangdongFoundActivity activity;

    FoundNoopApiCallbackTwo(GuangdongFoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }
}
