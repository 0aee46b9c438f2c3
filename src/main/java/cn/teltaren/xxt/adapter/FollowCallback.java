/*
 * Handles the server reply to an unfollow request made from a FollowCancelListener row. On success
 * the circle at the listener's position is removed from the owning adapter's list and the list is
 * refreshed. The removed SquareBean is then appended to the recommendation list held in
 * FJCircleFragment's static fields, and that fragment's grid and layouts are refreshed and shown
 * when they exist.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.circle.fjcircle.FJCircleFragment;

import org.json.JSONObject;

class FollowCallback implements IApiCallBack {
    final FollowCancelListener owner;
    FollowCallback(FollowCancelListener owner) {
        this.owner=owner;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
                            int errorCode) {
        // The progress dialog is closed first, so it goes away on both outcomes.
        DialogUtil.closeProgressDialog();
        // Success is errorCode != 1 with a non-null json. Everything else shows the network error
        // toast.
        if (errorCode != 1
                && json != null) {
            ToastUtil.showToast(owner.adapter.context,
                    "取消关注成功");
            SquareBean squareBean = owner.adapter.items
                    .remove(owner.position);
            // The adapter is notified only after the removal, so the list redraws without the
            // unfollowed circle.
            owner.adapter.notifyDataSetChanged();
            // Each static field is checked for null separately, so a missing field skips only its
            // own step.
            if (FJCircleFragment.recommendCircles != null) {
                FJCircleFragment.recommendCircles.add(squareBean);
            }
            if (FJCircleFragment.gridAdapter != null) {
                FJCircleFragment.gridAdapter.notifyDataSetChanged();
            }
            if (FJCircleFragment.circleGridView != null) {
                FJCircleFragment.circleGridView
                        .setVisibility(View.VISIBLE);
            }
            if (FJCircleFragment.commandLayout != null) {
                FJCircleFragment.commandLayout
                        .setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil.showToast(owner.adapter.context,
                    "网络连接出错，请稍后重试...");
        }
    }
}
