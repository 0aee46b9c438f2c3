/*
 * Handles the follow button on one square row. Users with no role, or with user id 112, are sent
 * to login. Otherwise it shows a progress dialog and calls loadFavoriteByCircle with the square
 * id. It passes 0 and an UnfollowCallback when the bean is already followed, or 1 and a
 * FollowCallback when it is not. Both callbacks reach the adapter and the bean through this
 * listener's fields.
 */
package cn.teltaren.xxt.adapter.gz.circle;

import android.app.Activity;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class FollowClickListener implements View.OnClickListener {
    final SquareAdapter adapter;
    final SquareBean bean;
    final int position;

    FollowClickListener(SquareAdapter squareAdapter, SquareBean squareBean, int i) {
        this.adapter = squareAdapter;
        this.bean = squareBean;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Role role = BaseApplication.getCurrentRole();
        if (role == null || role.getUserId() == 112) {
            ActivityLauncher.startActivityByAction((Activity) this.adapter.context, ActivityNames.loginActivity);
        } else if (this.bean.getFollowing() == 1) {
            DialogUtil.showProgressDialog(this.adapter.context, "正在取消关注，请稍候...");
            CircleApi.getInstance().loadFavoriteByCircle(this.adapter.context, this.bean.getId(), 0, new UnfollowCallback(this));
        } else {
            DialogUtil.showProgressDialog(this.adapter.context, "正在关注，请稍候...");
            CircleApi.getInstance().loadFavoriteByCircle(this.adapter.context, this.bean.getId(), 1, new FollowCallback(this));
        }
    }
}
