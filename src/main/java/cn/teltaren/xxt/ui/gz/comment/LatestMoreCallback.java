/*
 * Handles the server reply to a load-more request for the latest comments. On success it parses
 * the items array with Gson and appends the comments to both the fragment's comments list and its
 * adapter, keeping them in step. On every path it ends by notifying the adapter and stopping the
 * pull-to-refresh indicator.
 */
package cn.teltaren.xxt.ui.gz.comment;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNewsComment;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

class LatestMoreCallback implements IApiCallBack {
	final LatestCommentFragment fragment;

	LatestMoreCallback(LatestCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// An errorCode of 1 or a missing body is reported as a network error.
		if (errorCode == 1 || json == null) {
			ToastUtil.showToast(fragment.getActivity(), "网络连接出错，请重试...");
		} else {
			// Replies with any other cmd skip parsing but still reach the final notify and stop
			// steps.
			if (cmd.equals("10049")) {
				Type type = new LatestMoreToken(this).getType();
				Gson gson = new Gson();
				try {
					if (json.getInt("state") == 1 && json.has("items")) {
						String itemsJson = json.get("items").toString();
						LinkedList<CampusNewsComment> tempList = gson.fromJson(
								itemsJson, type);
						// A null or empty result appends nothing. When rows are added, the adapter
						// is notified here and again at the end.
						if (tempList != null && tempList.size() > 0) {
							fragment.comments.addAll(tempList);
							fragment.adapter.appendList(tempList);
							fragment.adapter.notifyDataSetChanged();
						}
					} else {
						ToastUtil.showToast(fragment.getActivity(),
								json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.pullListView.onRefreshComplete();
	}
}
