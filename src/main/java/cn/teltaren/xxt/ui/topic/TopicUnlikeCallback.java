/*
 * Applies the result of an unlike request. When state is 1, it sets isLike to 0, subtracts one
 * from the like count, shows a success toast and redraws the like view; any other state only shows
 * a failure toast.
 */
package cn.teltaren.xxt.ui.topic;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class TopicUnlikeCallback implements IApiCallBack {
    final TopicDetailActivity activity;

    TopicUnlikeCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        if (errorCode == 1 || json == null) {
            ToastUtil.showToast(this.activity.context, "网络连接出错，请重试...");
            return;
        }
        // A missing "state" key throws, and the exception is caught and printed, so the topic is
        // left unchanged.
        try {
            if (json.getInt("state") == 1) {
                this.activity.topicBean.setIsLike(0);
                // The count is changed locally instead of being fetched again; for example, 5
                // becomes 4.
                this.activity.topicBean.setLikeCount(this.activity.topicBean.getLikeCount() - 1);
                ToastUtil.showToast(this.activity, "取消点赞成功！");
                this.activity.updateLikeView();
            } else {
                ToastUtil.showToast(this.activity, "取消点赞失败！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
