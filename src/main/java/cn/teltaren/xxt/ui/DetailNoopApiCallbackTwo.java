/*
 * A second empty IApiCallBack for the detail screen: the reply JSON, command and error code passed
 * to onGetResult are all ignored.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class DetailNoopApiCallbackTwo implements IApiCallBack {
    final GuangdongFoundDetailActivity activity;

    DetailNoopApiCallbackTwo(GuangdongFoundDetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }
}
