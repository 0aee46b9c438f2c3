/*
 * Accepts any API result and ignores it: no dialog, toast or state change follows, whatever the
 * error code.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class HomeSchoolNoopCallbackA implements IApiCallBack {
    final HomeSchoolMainActivity activity;

    HomeSchoolNoopCallbackA(HomeSchoolMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }
}
