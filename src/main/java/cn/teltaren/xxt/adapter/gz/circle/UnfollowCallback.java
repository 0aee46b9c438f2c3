/*
 * Completes an unfollow request started by FollowClickListener. It closes the progress dialog; on
 * errorCode 1 or a null JSON it shows a network error toast and returns. On success it lowers the
 * member count by one, sets following to 0, and sends what 0 either with the bean to the outside
 * handler or as an empty message to followHandler. It then refreshes the list. Unlike the follow
 * path, the bean stays in the list.
 */
package cn.teltaren.xxt.adapter.gz.circle;

import android.os.Message;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONObject;

class UnfollowCallback implements IApiCallBack {
    final FollowClickListener listener;

    UnfollowCallback(FollowClickListener followClickListener) {
        this.listener = followClickListener;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        if (errorCode == 1 || json == null) {
            ToastUtil.showToast(this.listener.adapter.context, "网络连接出错，请稍后重试...");
            return;
        }
        // Example: users 10 becomes 9 and following becomes 0, on the bean that was tapped.
        this.listener.bean.setUsers(this.listener.bean.getUsers() - 1);
        this.listener.bean.setFollowing(0);
        if (this.listener.adapter.handler != null) {
            Message message = new Message();
            message.what = 0;
            message.obj = this.listener.bean;
            this.listener.adapter.handler.sendMessage(message);
        } else {
            this.listener.adapter.followHandler.sendEmptyMessage(0);
        }
        this.listener.adapter.notifyDataSetChanged();
    }
}
