/*
 * Handles the class-list reply for SelectClassesActivity. It hides the progress bar, and on state
 * 1 parses the body into a ClassList kept on the activity. When items exist it shows the class
 * section and binds a new SelectClassesAdapter over them. Any other state shows the server's msg.
 */
package cn.teltaren.xxt.ui.circle;

import android.view.View;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ClassList;

import cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

class ClassListCallback2 implements IApiCallBack {
    final SelectClassesActivity activity;

    ClassListCallback2(SelectClassesActivity activity) {
        this.activity = activity;
    }

    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        this.activity.progressBar.setVisibility(View.GONE);
        // Only errorCode 0 with a body counts as a reply; anything else shows a network error
        // toast.
        if (errorCode == 0 && json != null) {
            try {
                if (json.getInt("state") == 1) {
                    this.activity.classList = FastJsonUtil.parseObject(json.toString(), ClassList.class);
                    // A null or empty item list still leaves classList set, so
                    // ClassTabClickListener later shows the section instead of loading again.
                    if (!(this.activity.classList.getItems() == null || this.activity.classList.getItems().size() <= 0)) {
                        this.activity.classItems = this.activity.classList.getItems();
                        this.activity.findViewById(R.id.ll_classes).setVisibility(View.VISIBLE);
                        // The adapter gets this callback, not the activity, and reaches the
                        // activity through its owner field.
                        this.activity.adapter = new SelectClassesAdapter(this, this.activity.mContext, this.activity.classItems);
                        this.activity.listView.setAdapter(this.activity.adapter);
                        this.activity.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                ToastUtil.showToast(this.activity.mContext, json.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(this.activity.mContext, "网络连接出错，请稍候重试...");
        }
    }
}
