/*
 * API callback bound to the tools screen that keeps the activity reference and takes no action on
 * any result or error code.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class ToolsCallbackOne implements IApiCallBack {
    final ToolsActivity activity;

    ToolsCallbackOne(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }
}
