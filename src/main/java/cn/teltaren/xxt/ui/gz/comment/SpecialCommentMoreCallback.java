/*
 * Receives the reply to a load-more request for the comment list. A cmd 10049 reply with state 1
 * and items is parsed by Gson and appended to the fragment's comments and adapter. Any other reply
 * shows a toast or is ignored. Whatever the outcome, the adapter is notified and the spinner
 * stopped at the end.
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

class SpecialCommentMoreCallback implements IApiCallBack {
	final SpecialCommentFragment fragment;

	SpecialCommentMoreCallback(SpecialCommentFragment frag) {
		super();
		fragment = frag;
	}

	
	
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// An errorCode of 1 or a null body is reported as a network error.
		if (!(errorCode == 1 || json == null)) {
			if (cmd.equals("10049")) {
				Type type = (new CommentMoreTypeToken(this)).getType();
				Gson gson = new Gson();
				try {
					// A state other than 1, or a missing items key, shows the server's msg; if msg
					// is absent too, the JSONException is only logged.
					if(json.getInt("state") == 1 && json.has("items")){
						LinkedList<CampusNewsComment> list = gson.fromJson(
								json.get("items").toString(), type);
						if(list != null && list.size() > 0){
							// Appends rather than replaces, so earlier pages stay; only the new
							// page is handed to updateItems, after setFlag.
							fragment.comments.addAll(list);
							//置标识位
							fragment.adapter.setFlag();
							fragment.adapter.updateItems(list);
						}
					}else{
						ToastUtil.showToast(fragment.getActivity(), json.getString("msg"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			ToastUtil.showToast(fragment.getActivity(), "网络连接出错，请重试...");
		}

		fragment.adapter.notifyDataSetChanged();
		fragment.pullListView.onRefreshComplete();
	}
}
