package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;

import org.json.JSONObject;

class XiaoYuanNewsClassesCallback implements IApiCallBack {

	XiaoYuanNewsClassesCallback(XiaoYuanNewsWebViewClient activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String request, String response, JSONObject data, int command) {
        DialogUtil.closeProgressDialog();
        activity.activity.webView.loadUrl("javascript:getClasses(" + data.toString() + ")");
    }

    final XiaoYuanNewsWebViewClient activity;
}
