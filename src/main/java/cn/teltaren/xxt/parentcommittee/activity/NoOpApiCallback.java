/*
 * Implements IApiCallBack with an empty onGetResult, so whoever passes it ignores both the reply
 * and any error code. The stored activity is never read.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

/** API callback whose result is ignored. */
class NoOpApiCallback implements IApiCallBack {
    final CommunicationActivity activity;

    NoOpApiCallback(CommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }
}
