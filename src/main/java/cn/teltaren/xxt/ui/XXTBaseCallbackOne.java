/*
 * API callback bound to the base activity that keeps the reference and takes no action on any
 * result or error code.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class XXTBaseCallbackOne implements IApiCallBack {

    XXTBaseCallbackOne(XXTBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {

    }

    final XXTBaseActivity activity;
}
