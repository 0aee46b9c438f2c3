/*
 * Completes a follow request started by FollowClickListener. It closes the progress dialog; on
 * errorCode 1 or a null JSON it shows a network error toast and leaves the bean untouched. On
 * success it raises the member count by one and marks the bean followed. It then reports through
 * the adapter's handler, or through its FollowHandler when no handler is set, and refreshes the
 * list.
 */
package cn.teltaren.xxt.adapter.gz.circle;

import android.os.Message;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;

import org.json.JSONObject;

class FollowCallback implements IApiCallBack {
    final FollowClickListener listener;

    FollowCallback(FollowClickListener followClickListener) {
        this.listener = followClickListener;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        if (errorCode == 1 || json == null) {
            ToastUtil.showToast(this.listener.adapter.context, "网络连接出错，请稍后重试...");
            return;
        }
        // Example: users 10 becomes 11 and following becomes 1, on the bean that was tapped.
        this.listener.bean.setUsers(this.listener.bean.getUsers() + 1);
        this.listener.bean.setFollowing(1);
        if (this.listener.adapter.handler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = this.listener.bean;
            this.listener.adapter.handler.sendMessage(message);
            // With an outside handler set, the followed bean is also removed from the adapter's
            // list after the message carrying it has been sent.
            this.listener.adapter.squares.remove(this.listener.bean);
        } else {
            this.listener.adapter.followHandler.sendEmptyMessage(1);
        }
        this.listener.adapter.notifyDataSetChanged();
    }
}
