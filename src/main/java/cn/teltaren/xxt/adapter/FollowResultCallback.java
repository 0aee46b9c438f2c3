package cn.teltaren.xxt.adapter;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONObject;

class FollowResultCallback implements IApiCallBack {

    /**
     * An errorCode of 1 or null json is a network error. Otherwise the entry at the captured
     * position loses one member and its following flag is cleared, then the list refreshes.
     */
    public void onGetResult(String url, String cmd,
                            JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        if (errorCode == 1 || json == null) {
            ToastUtil.showToast(parent.adapter.context, "网络连接出错，请稍后重试...");
        } else {
            ToastUtil.showToast(parent.adapter.context, "取消关注成功");
            parent.adapter.squareList.get(parent.position).setUsers(parent.adapter.squareList.get(parent.position).getUsers() - 1);
            parent.adapter.squareList.get(parent.position).setFollowing(0);
            parent.adapter.notifyDataSetChanged();
        }

    }

    FollowResultCallback(FollowClickListener parent) {
        this.parent = parent;
    }

    final FollowClickListener parent;
}
