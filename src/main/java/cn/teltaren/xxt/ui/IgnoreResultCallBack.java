/*
 * Callback for requests whose reply is not used: onGetResult returns at once for any url, json or
 * errorCode, so no dialog closes and no toast shows.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

/**
 * Callback that ignores the result
 */
class IgnoreResultCallBack implements IApiCallBack {
    final GuangdongHuDongMsgActivity activity;

    IgnoreResultCallBack(GuangdongHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // intentionally empty
    }
}
