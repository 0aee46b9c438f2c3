/*
 * API callback whose onGetResult has an empty body, so a request given it gets no response
 * handling at all.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class EmptyApiCallBackOne implements IApiCallBack {
    final TeacherCreateMsgNotifyActivityGD activity;

    EmptyApiCallBackOne(TeacherCreateMsgNotifyActivityGD activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
    }
}
