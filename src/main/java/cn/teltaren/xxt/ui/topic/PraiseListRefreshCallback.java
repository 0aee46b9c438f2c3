/*
 * Replaces the activity's praise list with a freshly fetched first page. It stops the refresh
 * indicator and the progress dialog, then on success clears and refills the list before notifying
 * the adapter.
 */
package cn.teltaren.xxt.ui.topic;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.homeschool.CirclePraiseResponse;

import com.google.gson.Gson;

import org.json.JSONObject;

class PraiseListRefreshCallback implements IApiCallBack {
    final PraiseListActivity activity;

    PraiseListRefreshCallback(PraiseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        this.activity.pullRefreshListView.onRefreshComplete();
        // Both indicators are closed before any branch, so neither stays visible after a failure.
        DialogUtil.closeProgressDialog();
        if (errorCode == 1 || json == null) {
            ToastUtil.showToast(this.activity.mContext, "网络连接出错，请重试...");
            this.activity.adapter.notifyDataSetChanged();
            return;
        }
        CirclePraiseResponse response = new Gson().fromJson(json.toString(), CirclePraiseResponse.class);
        // A null or empty item list keeps the old rows instead of clearing them, but the adapter
        // is still notified.
        if (response == null || response.getItems() == null || response.getItems().size() <= 0) {
            this.activity.adapter.notifyDataSetChanged();
            return;
        }
        // Clearing before adding makes this a replacement, unlike the load-more path, which
        // appends.
        this.activity.praiseList.clear();
        this.activity.praiseList.addAll(response.getItems());
        this.activity.adapter.notifyDataSetChanged();
    }
}
