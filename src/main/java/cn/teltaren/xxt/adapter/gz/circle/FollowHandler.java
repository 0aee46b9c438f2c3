/*
 * Shows the outcome of a follow change when the adapter has no outside handler. A what of 1 means
 * followed, 0 means unfollowed, and any other value does nothing. When parentView is set, it shows
 * a TopToast over that view, which needs the adapter's context to be an Activity; otherwise it
 * shows a plain toast.
 */
package cn.teltaren.xxt.adapter.gz.circle;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.util.TopToast;
import cn.teltaren.xxt.util.UIUtil;

class FollowHandler extends Handler {
    final SquareAdapter adapter;

    FollowHandler(SquareAdapter squareAdapter) {
        this.adapter = squareAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (this.adapter.parentView != null) {
                TopToast.showTopToast((Activity) this.adapter.context, this.adapter.parentView, "关注成功", true);
            } else {
                UIUtil.showToast(this.adapter.context, "关注成功");
            }
        } else if (msg.what != 0) {
        } else {
            if (this.adapter.parentView != null) {
                TopToast.showTopToast((Activity) this.adapter.context, this.adapter.parentView, "取消关注成功", false);
            } else {
                UIUtil.showToast(this.adapter.context, "取消关注成功");
            }
        }
    }
}
