/*
 * Callback for report events sent while a role snapshot exists. It ignores every result, so
 * failures never reach the user.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class SilentCallback implements IApiCallBack {
    final BusinessExpandableAdapter owner;

    SilentCallback(BusinessExpandableAdapter businessExpandableAdapter) {
        this.owner = businessExpandableAdapter;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }
}
