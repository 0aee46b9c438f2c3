/*
 * Callback that accepts API results for the create-notice screen and ignores them, as onGetResult
 * has an empty body.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class TeacherCreateNoopApiCallback implements IApiCallBack {

    final TeacherCreateMsgNotifyActivity activity;

    TeacherCreateNoopApiCallback(TeacherCreateMsgNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }
}
