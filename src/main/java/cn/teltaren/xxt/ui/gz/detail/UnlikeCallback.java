/*
 * Applies a successful unlike to the open topic. It clears the like flag, lowers the like count by
 * one, removes the current user's name from the like summary text and then calls refreshLikeView.
 * Failures and network errors only show a toast.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UnlikeCallback implements IApiCallBack {
    final TopicDetailActivity activity;

    UnlikeCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd,
                            JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        if (errorCode != 1 && json != null) {
            try {
                if (json.getInt("state") == 1) {// 取消点赞成功
                    activity.campusNews.setIsLike(0);
                    activity.campusNews.setLikeCount(activity.campusNews
                            .getLikeCount() - 1);
                    // The summary is only rewritten when it is non-empty and contains the
                    // username.
                    if (!StringUtil
                            .isEmpty(activity.campusNews
                                    .getLikeDesc())&& activity.campusNews
                            .getLikeDesc().indexOf(activity.role.getUsername()) > -1)
                    {
                        // Longer patterns are removed first. With username A and text "A、B",
                        // removing "A、" gives "B", whereas removing the bare name first would
                        // leave "、B".
                        activity.campusNews
                                .setLikeDesc(activity.campusNews.getLikeDesc()
                                        .replace(activity.role.getUsername()  + "、等人赞过", "")
                                        .replace(activity.role.getUsername()  + "等人赞过", "")
                                        .replace(activity.role.getUsername()  + "、", "")
                                        .replace(activity.role.getUsername() ,
                                                ""));
                    }
                    ToastUtil.showToast(activity, "取消点赞成功！");
                    // This runs after the model is updated, so the redraw reads the new flag,
                    // count and text.
                    activity.refreshLikeView();
                } else {
                    ToastUtil.showToast(activity, "取消点赞失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(activity.mContext, "网络连接出错，请重试...");
        }
    }
}
