/*
 * Handles the server reply to a follow request made through FollowClickListener. It closes the
 * progress dialog, then either shows a network error toast or marks the listener's row as
 * followed, raises its user count and refreshes the adapter.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONObject;

/**
 * 关注请求的结果回调
 */
class ClickResultCallback implements IApiCallBack {
    final FollowClickListener listener;

    ClickResultCallback(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        // errorCode 1 or a null json both count as a network error, and the list is left unchanged.
        if (errorCode == 1 || json == null) {
            ToastUtil.showToast(listener.adapter.context, "网络连接出错，请稍后重试...");
            return;
        } else {
            ToastUtil.showToast(listener.adapter.context, "关注成功");
            // The follower count is raised locally rather than reloaded, so a count of 5 becomes
            // 6.
            listener.adapter.squareList.get(listener.position).setUsers(1 + listener.adapter.squareList.get(listener.position).getUsers());
            listener.adapter.squareList.get(listener.position).setFollowing(1);
            listener.adapter.notifyDataSetChanged();
            return;
        }
    }
}
