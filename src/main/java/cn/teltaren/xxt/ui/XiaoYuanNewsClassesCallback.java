/*
 * Receives the class data that the news web client requested, closes the progress dialog, and
 * hands the JSON to the page's getClasses JavaScript function.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;

import org.json.JSONObject;

class XiaoYuanNewsClassesCallback implements IApiCallBack {

	XiaoYuanNewsClassesCallback(XiaoYuanNewsWebViewClient activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // The dialog is closed first, so it goes away whatever the result holds.
        DialogUtil.closeProgressDialog();
        activity.activity.webView.loadUrl("javascript:getClasses(" + json.toString() + ")");
    }

    final XiaoYuanNewsWebViewClient activity;
}
