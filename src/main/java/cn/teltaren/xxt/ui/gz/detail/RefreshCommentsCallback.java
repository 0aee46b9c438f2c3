/*
 * Handles a reload of the second tab by replacing its data. The parsed batch goes to
 * lastLoadedComments, and secondTabComments is cleared and refilled. The shared adapter is rebuilt
 * only while isSecondTab is true, so a response that arrives after switching back to the first tab
 * updates only the stored list. Afterwards the progress dialog is closed, the adapter is notified
 * and pull-to-refresh is ended.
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

class RefreshCommentsCallback implements IApiCallBack {
    final TopicDetailActivity activity;

    RefreshCommentsCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(final String url, final String cmd, final JSONObject json, final int errorCode) {
        if (errorCode != 1 && json != null) {
            if (cmd.equals("10049")) {
                Type type2 = new RefreshCommentsTypeToken(this).getType();
                Gson gson = new Gson();
                try {
                    if (json.getInt("state") == 1 && json.has("items")) {
                        LinkedList<CampusNewsComment> comments = (LinkedList<CampusNewsComment>) gson.fromJson(json.get("items").toString(), type2);
                        // Stored even when null or empty, so later code sees the latest batch.
                        activity.lastLoadedComments = comments;
                        // Cleared before the size check, so a successful response with no items
                        // empties the second tab.
                        activity.secondTabComments.clear();
                        if (comments != null && comments.size() > 0) {
                            activity.secondTabComments.addAll(comments);
                        }

                        // Without this check the first tab's rows would be replaced by second-tab
                        // comments, because both tabs share one adapter.
                        if (activity.isSecondTab) {
                            activity.commentAdapter.clear();
                            activity.commentAdapter.addAll(activity.secondTabComments);
                        }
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
        // Also closes the progress dialog that TabSwitchListener opens on the first visit to this
        // tab.
        DialogUtil.closeProgressDialog();
        activity.commentAdapter.notifyDataSetChanged();
        activity.pullToRefreshList.onRefreshComplete();
    }
}
