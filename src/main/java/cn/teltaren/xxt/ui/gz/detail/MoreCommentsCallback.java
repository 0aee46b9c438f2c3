/*
 * Handles a further page of first-tab comments by appending them. Parsed items are added to
 * firstTabComments and to the adapter without clearing either. A failed state shows the server
 * message or a fallback toast, and a network failure shows an error toast. Afterwards the progress
 * dialog is closed, the adapter is notified and the pull-to-refresh state is ended.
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

class MoreCommentsCallback implements IApiCallBack {
    final TopicDetailActivity activity;

    MoreCommentsCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onGetResult(final String url, final String cmd, final JSONObject json, final int errorCode) {

        if (errorCode != 1 && json != null) {
            if (cmd.equals("10049")) {
                Type type2 = new MoreCommentsTypeToken(this).getType();
                Gson gson = new Gson();
                try {
                    if (json.getInt("state") == 1 && json.has("items")) {
                        LinkedList<CampusNewsComment> comments = (LinkedList<CampusNewsComment>) gson.fromJson(json.get("items").toString(), type2);
                        // An empty page adds nothing; otherwise, for example, 20 existing rows
                        // plus 5 new ones give 25.
                        if (comments != null && comments.size() > 0) {
                            activity.firstTabComments.addAll(comments);
                            activity.commentAdapter.addAll(comments);
                            activity.commentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showToast(activity.context, json.has("msg") ? json.getString("msg") : "获取评论列表失败");
                    }
                } catch (JSONException e) {
                    // A parse error is only logged; cleanup below still runs.
                    e.printStackTrace();

                }

            }
        } else {
            ToastUtil.showToast(activity.context, "网络连接出错，请重试...");
        }
        // Runs after every handled outcome, so a pull-up that fails still ends the refresh
        // indicator.
        DialogUtil.closeProgressDialog();
        activity.commentAdapter.notifyDataSetChanged();
        activity.pullToRefreshList.onRefreshComplete();
    }

}
