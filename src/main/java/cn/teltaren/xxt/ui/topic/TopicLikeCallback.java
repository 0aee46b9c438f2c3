/*
 * Applies the result of a like request. When state is 1, it marks the topic as liked, adds one to
 * its like count, shows a success toast and redraws the like view; any other state only shows a
 * failure toast.
 */
package cn.teltaren.xxt.ui.topic;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class TopicLikeCallback implements IApiCallBack {
    final TopicDetailActivity activity;

    TopicLikeCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        if (errorCode == 1 || json == null) {
            ToastUtil.showToast(this.activity.context, "网络连接出错，请重试...");
            return;
        }
        try {
            // A missing "state" key throws, and the exception is caught and printed, so the topic
            // is left unchanged.
            if (json.getInt("state") == 1) {
                this.activity.topicBean.setIsLike(1);
                // The count is updated locally instead of being fetched again; for example, 4
                // becomes 5.
                this.activity.topicBean.setLikeCount(this.activity.topicBean.getLikeCount() + 1);
                ToastUtil.showToast(this.activity, "点赞成功！");
                this.activity.updateLikeView();
            } else {
                ToastUtil.showToast(this.activity, "点赞失败！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
