/*
 * Handles a comment-list response for the second tab by appending to it. Parsed comments are added
 * to secondTabComments and to the shared adapter, and the batch is kept in lastLoadedComments. A
 * result is only used when errorCode is not 1, json is non-null, cmd is "10049", state is 1 and
 * items is present. A failed state shows the server's msg or a fallback toast.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

class CommentsCallback implements IApiCallBack {
    final TopicDetailActivity activity;

    CommentsCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(final String url, final String cmd, final JSONObject json, final int errorCode) {
        if (errorCode != 1 && json != null) {
            if (cmd.equals("10049")) {
                Type type2 = new CommentsTypeToken(this).getType();
                Gson gson = new Gson();
                try {
                    if (json.getInt("state") == 1 && json.has("items")) {
                        LinkedList<CampusNewsComment> comments = (LinkedList<CampusNewsComment>) gson.fromJson(json.get("items").toString(), type2);
                        // Set before the size check, so an empty or null batch is stored too and
                        // lastLoadedComments reflects the latest successful response.
                        activity.lastLoadedComments = comments;
                        if (comments != null && comments.size() > 0) {
                            activity.secondTabComments.addAll(comments);
                            activity.commentAdapter.addAll(comments);
                        }
                    } else {
                        ToastUtil.showToast(activity.context, json.has("msg") ? json.getString("msg") : "获取评论列表失败");
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the adapter refresh and
                    // refresh-complete below still run.
                    e.printStackTrace();

                }

            }
        } else {
            ToastUtil.showToast(activity.context, "网络连接出错，请重试...");
        }
        // Runs after every handled outcome, including network failure and other commands, so the
        // pull-to-refresh indicator is ended either way.
        activity.commentAdapter.notifyDataSetChanged();
        activity.pullToRefreshList.onRefreshComplete();
    }

}
