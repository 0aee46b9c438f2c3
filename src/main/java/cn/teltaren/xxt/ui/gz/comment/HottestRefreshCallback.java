/*
 * Handles the server reply to a pull-down refresh of the hottest comments. On success it replaces
 * both the fragment's comments list and the adapter's contents with the newly parsed items. On
 * every path, including errors and other commands, it notifies the adapter and stops the refresh
 * indicator.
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

class HottestRefreshCallback implements IApiCallBack {

	final HottestCommentFragment fragment;

	HottestRefreshCallback(HottestCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// An errorCode of 1 or a missing body is reported as a network error.
		if (errorCode == 1 || json == null) {
			ToastUtil.showToast(fragment.getActivity(), "网络连接出错，请重试...");
		} else {
			if (cmd.equals("10049")) {
				Type type = new HottestRefreshToken(this).getType();
				Gson gson = new Gson();
				try {
					if (json.getInt("state") == 1 && json.has("items")) {
						String itemsJson = json.get("items").toString();
						LinkedList<CampusNewsComment> tempList = gson.fromJson(
								itemsJson, type);
						// A null or empty result leaves the old comments in place rather than
						// clearing them. For example, items [] keeps the previous list on screen.
						if (tempList != null && tempList.size() > 0) {
							fragment.comments.clear();
							fragment.comments.addAll(tempList);
							// The adapter is cleared before the refilled comments list is
							// appended, so no stale rows stay behind.
							fragment.adapter.clearList();
							fragment.adapter.appendList(fragment.comments);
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
