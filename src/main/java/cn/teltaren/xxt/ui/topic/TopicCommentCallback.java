/*
 * Processes the reply to posting a comment on a topic. After closing the progress dialog, it
 * reloads both the comment list and the topic detail view, shows the server's "msg", empties the
 * input box and hides the keyboard.
 */
package cn.teltaren.xxt.ui.topic;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class TopicCommentCallback implements IApiCallBack {
    final TopicDetailActivity activity;

    TopicCommentCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        if (errorCode == 1 || json == null) {
            ToastUtil.showToast(this.activity.context, "网络连接出错，请重试...");
            return;
        }
        // A missing "msg" key throws after both reloads have run. The input reset and keyboard
        // close are then skipped, and the exception is only printed.
        try {
            this.activity.commentListView.reload();
            this.activity.detailView.reload();
            ToastUtil.showToast(this.activity, json.getString("msg"));
            this.activity.commentInput.setText(null);
            KeyboardUtility.closeKeyboard(this.activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
