/*
 * Hides the progress bar, then for a state-1 body parses a ClassList and, when it has items, shows
 * the classes section and binds a SelectClassAdapter. It writes GDSelectClassesActivity's
 * package-visible fields directly, so that adapter and the select-all listener work on the same
 * classItems list.
 */
package cn.teltaren.xxt.ui.circle;

import android.view.View;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ClassList;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

class ClassListCallback implements IApiCallBack {
	final GDSelectClassesActivity activity;

	ClassListCallback(GDSelectClassesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// Hidden first so the spinner goes away on every outcome, errors and parse failures
		// included.
		activity.progressBar.setVisibility(View.GONE);
		// Only errorCode 0 with a non-null body counts as a response. Anything else shows the
		// network error toast.
		if (errorCode == 0 && json != null) {
			try {
				int state = json.getInt("state");
				if (state == 1) {
					activity.classList = FastJsonUtil.parseObject(
							json.toString(), ClassList.class);
					// An empty or null item list leaves the section hidden and no adapter set.
					if (activity.classList.getItems() != null
							&& activity.classList.getItems().size() > 0) {
						activity.classItems = activity.classList.getItems();
						activity.findViewById(R.id.ll_classes)
								.setVisibility(View.VISIBLE);
						activity.adapter = new SelectClassAdapter(this,
								activity.mContext, activity.classItems);
						activity.listView.setAdapter(activity.adapter);
						activity.adapter.notifyDataSetChanged();
					}
				} else {
					String msg = json.getString("msg");
					ToastUtil.showToast(activity.mContext, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			ToastUtil.showToast(activity.mContext, "网络连接出错，请稍候重试...");
		}
	}
}
