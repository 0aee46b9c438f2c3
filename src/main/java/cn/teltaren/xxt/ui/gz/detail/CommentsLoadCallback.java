/*
 * Handles a comment-list response for the first tab by replacing its contents. firstTabComments is
 * cleared and refilled from the parsed items, and the adapter is then rebuilt from that list. A
 * failed state shows the server message or a fallback toast. Afterwards any progress dialog is
 * closed, the adapter is notified and the pull-to-refresh state is ended.
 */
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

class CommentsLoadCallback implements IApiCallBack {
    final TopicDetailActivity activity;

    CommentsLoadCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(final String url, final String cmd, final JSONObject json, final int errorCode) {
        // An errorCode of 1 or a null json counts as a network failure. Any other result code
        // than "10049" is ignored without a toast.
        if (errorCode != 1 && json != null) {
            if (cmd.equals("10049")) {
                Type type2 = new CommentsLoadTypeToken(this).getType();
                Gson gson = new Gson();
                try {
                    if (json.getInt("state") == 1 && json.has("items")) {
                        LinkedList<CampusNewsComment> comments = (LinkedList<CampusNewsComment>) gson.fromJson(json.get("items").toString(), type2);
                        // Clearing comes before the size check, so a successful response with no
                        // items empties the first tab.
                        activity.firstTabComments.clear();
                        if (comments != null && comments.size() > 0) {
                            activity.firstTabComments.addAll(comments);
                        }

                        // Rebuilding from firstTabComments rather than from the batch keeps
                        // adapter rows equal to the stored list; for example, 3 parsed items give
                        // exactly 3 rows.
                        activity.commentAdapter.clear();
                        activity.commentAdapter.addAll(activity.firstTabComments);
                    } else {
                        ToastUtil.showToast(activity.context, json.has("msg") ? json.getString("msg") : "获取评论列表失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        } else {
            ToastUtil.showToast(activity.context, "网络连接出错，请重试...");
        }
        // Closes any progress dialog shown for this load, on failure paths as well as on success.
        DialogUtil.closeProgressDialog();
        activity.commentAdapter.notifyDataSetChanged();
        activity.pullToRefreshList.onRefreshComplete();
    }

}
