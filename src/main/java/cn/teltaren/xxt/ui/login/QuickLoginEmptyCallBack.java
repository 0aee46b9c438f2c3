/*
 * API callback that ignores every result and error code, so a call made with it triggers nothing
 * when it completes.
 */
package cn.teltaren.xxt.ui.login;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class QuickLoginEmptyCallBack implements IApiCallBack {

    final QuickLoginActivity activity;

    QuickLoginEmptyCallBack(QuickLoginActivity a) {
        activity = a;
    }

    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }

}
