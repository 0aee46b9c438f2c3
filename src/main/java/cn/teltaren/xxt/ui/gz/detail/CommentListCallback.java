/*
 * Handles the server reply for a topic's comment list. On success it replaces the activity's
 * comment list and adapter contents with the parsed items; otherwise it shows a toast. In every
 * case it then closes the progress dialog and ends the pull-to-refresh.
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

class CommentListCallback implements IApiCallBack {

    final ExportDetailActivity activity;

    CommentListCallback(ExportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode /* 1 网络错误 */) {
		// errorCode 1 is a network error. Only cmd 10049 carries the comment list; other
		// codes leave the list untouched.
		if (errorCode != 1 && json != null) {
			if (cmd.equals("10049")) {
                // The type token keeps the full generic LinkedList<CampusNewsComment> type, so
                // Gson can build that list.
                Type type = new CommentListTypeToken(this).getType();
				Gson gson = new Gson();
				LinkedList<CampusNewsComment> tempCommentList;
				try {
					if (json.getInt("state") == 1 && json.has("items")) {
						tempCommentList = gson.fromJson(json.get("items")
								.toString(), type);
						// Clearing first makes each reply replace the list rather than append to
						// it; an empty or null items array leaves the list empty.
						activity.commentList.clear();
						if (tempCommentList != null
								&& tempCommentList.size() > 0)
							activity.commentList.addAll(tempCommentList);
						activity.commentAdapter.clear();
						activity.commentAdapter.addAll(activity.commentList);
					} else {
						ToastUtil.showToast(activity.activityContext,
								json.has("msg") ? json.getString("msg")
										: "获取评论列表失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			ToastUtil.showToast(activity.activityContext, "网络连接出错，请重试...");
		}
		// These three steps run on every path, including errors and other commands, so the spinner
		// and refresh header never stay open.
		DialogUtil.closeProgressDialog();
		activity.commentAdapter.notifyDataSetChanged();
		activity.pullListView.onRefreshComplete();
	}
}
