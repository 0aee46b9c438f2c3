/*
 * API callback bound to the tools screen that keeps the activity reference and takes no action on
 * any result or error code.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class ToolsCallbackTwo implements IApiCallBack {
    final ToolsActivity activity;

    ToolsCallbackTwo(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }
}
