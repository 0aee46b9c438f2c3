/*
 * Handles the server reply after a comment is posted on the special detail screen. It closes the
 * progress dialog, reloads the comment list, shows the server's "msg" text, empties the input box
 * and hides the keyboard.
 */
package cn.teltaren.xxt.ui.topic;

import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SpecialCommentCallback implements IApiCallBack {
    final SpecialDetailActivity activity;

    SpecialCommentCallback(SpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        if (errorCode == 1 || json == null) {
            ToastUtil.showToast(this.activity.context, "网络连接出错，请重试...");
            return;
        }
        // If "msg" is absent, getString throws after the reload has already run. The input reset
        // and keyboard close are then skipped, and the exception is only printed.
        try {
            this.activity.commentListView.reload();
            Toast.makeText(this.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
            this.activity.commentInput.setText(null);
            KeyboardUtility.closeKeyboard(this.activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
