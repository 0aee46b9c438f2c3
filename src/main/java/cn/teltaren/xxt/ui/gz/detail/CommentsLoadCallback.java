package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reloads the first tab in full, replacing both firstTabComments and the adapter contents.
 */
class CommentsLoadCallback implements IApiCallBack {
    final TopicDetailActivity activity;

    CommentsLoadCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(final String type, final String resultCode, final JSONObject response, final int requestCode) {
        // A requestCode of 1 or a null response counts as a network failure. Any other result code
        // than "10049" is ignored without a toast.
        if (requestCode != 1 && response != null) {
            if (resultCode.equals("10049")) {
                Type type2 = new CommentsLoadTypeToken(this).getType();
                Gson gson = new Gson();
                try {
                    if (response.getInt("state") == 1 && response.has("items")) {
                        LinkedList<CampusNewsComment> comments = (LinkedList<CampusNewsComment>) gson.fromJson(response.get("items").toString(), type2);
                        // The list is cleared before adding, so a null or empty items array leaves
                        // the first tab empty.
                        activity.firstTabComments.clear();
                        if (comments != null && comments.size() > 0) {
                            activity.firstTabComments.addAll(comments);
                        }

                        activity.commentAdapter.clear();
                        activity.commentAdapter.addAll(activity.firstTabComments);
                    } else {
                        ToastUtil.showToast(activity.context, response.has("msg") ? response.getString("msg") : "获取评论列表失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        } else {
            ToastUtil.showToast(activity.context, "网络连接出错，请重试...");
        }
        // Runs on every path, JSON errors included: it closes the dialog, redraws the list and
        // ends the refresh animation.
        DialogUtil.closeProgressDialog();
        activity.commentAdapter.notifyDataSetChanged();
        activity.pullToRefreshList.onRefreshComplete();
    }

}
