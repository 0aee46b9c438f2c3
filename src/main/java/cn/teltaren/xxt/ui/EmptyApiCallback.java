/*
 * API callback whose result handler does nothing, for requests whose reply the dynamic screen
 * ignores. It holds its CreateDyamicActivity.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

/**
 * 空的API回调
 */
class EmptyApiCallback implements IApiCallBack {
    final CreateDyamicActivity activity;

    EmptyApiCallback(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }
}
