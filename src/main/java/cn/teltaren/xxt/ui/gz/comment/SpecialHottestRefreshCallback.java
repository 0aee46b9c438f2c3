/*
 * Receives the reply to a refresh of the hottest-comment list. A cmd 10049 reply with state 1 and
 * items is parsed by Gson and replaces the fragment's comments. Any other reply shows a toast or
 * is ignored. Whatever the outcome, the adapter is notified and the spinner stopped.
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

class SpecialHottestRefreshCallback implements IApiCallBack {
	final SpecialHottestCommentFragment fragment;

	SpecialHottestRefreshCallback(SpecialHottestCommentFragment frag) {
		super();
		fragment = frag;
	}

	
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// An errorCode of 1 or a null body is reported as a network error.
		if (!(errorCode == 1 || json == null)) {
			if (cmd.equals("10049")) {
				Type type = (new HottestCommentListTypeToken(this)).getType();
				Gson gson = new Gson();
				try {
					// Any reply that is not state 1 with items shows the server's msg as a toast.
					if(json.getInt("state") == 1 && json.has("items")){
						LinkedList<CampusNewsComment> list = gson.fromJson(
								json.get("items").toString(), type);
						if(list != null && list.size() > 0){
							// Clearing first makes a refresh replace the whole list. An empty or
							// null result skips this, so the previous comments and adapter flag
							// stay unchanged.
							fragment.comments.clear();
							fragment.comments.addAll(list);
							//置标识位
							fragment.adapter.setFlag();
							fragment.adapter.updateItems(fragment.comments);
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
