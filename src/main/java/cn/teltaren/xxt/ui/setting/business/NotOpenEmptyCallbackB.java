/*
 * API callback with an empty body: the reply, its cmd and its error code are all discarded without
 * touching BusinessNotOpenActivity.
 */
package cn.teltaren.xxt.ui.setting.business;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class NotOpenEmptyCallbackB implements IApiCallBack {

    final BusinessNotOpenActivity activity;
    NotOpenEmptyCallbackB(BusinessNotOpenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {

    }
}
