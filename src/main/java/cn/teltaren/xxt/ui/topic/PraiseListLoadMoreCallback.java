/*
 * Appends the next page of praise entries to the activity's list when a load-more request returns.
 * The JSON reply is parsed with Gson and the adapter is refreshed; a network failure only shows a
 * toast.
 */
package cn.teltaren.xxt.ui.topic;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.homeschool.CirclePraiseResponse;

import com.google.gson.Gson;

import org.json.JSONObject;

class PraiseListLoadMoreCallback implements IApiCallBack {
    final PraiseListActivity activity;

    PraiseListLoadMoreCallback(PraiseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // The pull-to-refresh indicator is stopped first, so it ends on every path, including
        // errors.
        this.activity.pullRefreshListView.onRefreshComplete();
        if (errorCode == 1 || json == null) {
            ToastUtil.showToast(this.activity.mContext, "网络连接出错，请重试...");
            return;
        }
        CirclePraiseResponse response = new Gson().fromJson(json.toString(), CirclePraiseResponse.class);
        // An empty or missing item list leaves the rows already shown untouched.
        if (response != null && response.getItems() != null && response.getItems().size() > 0) {
            this.activity.praiseList.addAll(response.getItems());
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
