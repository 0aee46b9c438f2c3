package cn.teltaren.xxt.ui.login;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class QuickLoginIgnoreCallBack implements IApiCallBack {

    final QuickLoginActivity activity;

    QuickLoginIgnoreCallBack(QuickLoginActivity a) {
        activity = a;
    }

    /**
     * Discards both url and cmd; no state or UI changes follow.
     */
    public void onGetResult(String url, String cmd,
                            JSONObject json, int errorCode) {
    }

}
