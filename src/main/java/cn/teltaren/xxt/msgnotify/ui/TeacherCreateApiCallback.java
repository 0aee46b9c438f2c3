/*
 * API callback for the create-notice screen whose onGetResult does nothing with the url, command,
 * JSON or error code it receives.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class TeacherCreateApiCallback implements IApiCallBack {

    final TeacherCreateMsgNotifyActivity activity;

    TeacherCreateApiCallback(TeacherCreateMsgNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }
}
