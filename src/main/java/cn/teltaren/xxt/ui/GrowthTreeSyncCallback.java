/*
 * Receives the reply to the growth-tree sync request and reports the outcome. A state of 1 counts
 * as success and shows nothing. Any other state, a JSON read error or a missing reply each shows
 * its own toast.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长树同步回调
 */
class GrowthTreeSyncCallback implements IApiCallBack {
    final CreateDyamicActivity activity;

    GrowthTreeSyncCallback(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // The screen finishes on every outcome: success, failed state, parse error or no reply.
        // Every outcome closes the progress dialog here.
        if (errorCode == 0 && json != null) {
            try {
                // getInt throws JSONException when state is missing or not a number, which leads
                // to the parse-error toast.
                int state = json.getInt("state");
                if (state == 1) {
                    DialogUtil.closeProgressDialog();
                } else {
                    DialogUtil.closeProgressDialog();
                    ToastUtil.showToast(activity.context, "同步到成长树失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DialogUtil.closeProgressDialog();
                ToastUtil.showToast(activity.context, "解析数据出错！");
            }
        } else {
            DialogUtil.closeProgressDialog();
            ToastUtil.showToast(activity.context, "网络连接出错!");
        }
        activity.finish();
    }
}
