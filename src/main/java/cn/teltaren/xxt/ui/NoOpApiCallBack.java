/*
 * IApiCallBack whose onGetResult does nothing with whatever it receives, for calls whose reply
 * needs no handling.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

// Simple no-op API callback
class NoOpApiCallBack implements IApiCallBack {
    final GuangdongHuDongMsgActivity activity;

    NoOpApiCallBack(GuangdongHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // intentionally empty
    }
}
