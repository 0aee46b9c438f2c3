package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;

import org.json.JSONObject;

class GetClassesCallback implements IApiCallBack {
    final BrowserWebViewClient owner;

    GetClassesCallback(BrowserWebViewClient owner) {
        this.owner = owner;
    }

    /**
     * Feeds the result JSON directly into the page's getClasses function. cmd and errorCode are
     * ignored, and nothing is sent when no web view is set.
     */
    public void onGetResult(String url, String cmd,
                            JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        if (owner.activity.webView != null) {
            owner.activity.webView
                    .loadUrl("javascript:getClasses("
                            + json.toString() + ")");
        }
    }
}
