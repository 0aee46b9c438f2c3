/*
 * Receives the reply to the class-album sync request made after a dynamic is published, and
 * decides how the flow ends. Success hands control back to the activity's handler. A failed state
 * closes the screen, and a parse or network error only reports itself.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步到班级相册的回调
 */
class PublishSyncCallback implements IApiCallBack {
    final CreateDyamicActivity activity;

    PublishSyncCallback(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // Only errorCode 0 with a JSON body counts as a reply. State 1 hands off to message 101;
        // any other state still ends the screen with RESULT_OK and the update broadcast.
        if (errorCode == 0 && json != null) {
            try {
                int status = json.getInt("state");
                if (status == 1) {
                    // Message 101 lets CreateDyamicHandler decide on growth-tree sync. The
                    // progress dialog is still closed below on this path.
                    activity.handler.sendEmptyMessage(101);
                } else {
                    ToastUtil.showToast(activity.context, "同步到班级相册失败!");
                    DialogUtil.closeProgressDialog();
                    Intent intent = new Intent();
                    intent.setAction("com.update.dyamic");
                    // This broadcast goes through the activity's sendBroadcast, not the local
                    // broadcast manager used in CreateDyamicHandler.
                    activity.sendBroadcast(intent);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse error, as on a network failure, the screen stays open with only a
                // toast.
                ToastUtil.showToast(activity.context, "解析数据出错！");
            }
        } else {
            ToastUtil.showToast(activity.context, "网络连接出错!");
        }
        // Runs on every path, so each outcome ends with the dialog closed, even while message 101
        // is pending.
        DialogUtil.closeProgressDialog();
    }
}
