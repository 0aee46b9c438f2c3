/*
 * API callback for the student-info screen whose onGetResult ignores every result, so a request
 * sent with it has no visible outcome.
 */
package cn.teltaren.xxt.ui.join;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class NoOpInputCallback implements IApiCallBack {
    final InputStudentInfoActivity activity;

    NoOpInputCallback(InputStudentInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode)
    {
    }
}
