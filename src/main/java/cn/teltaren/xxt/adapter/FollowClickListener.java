/*
 * Handles the join or follow button of one circle row. With a role present, it shows a progress
 * dialog and asks CircleApi to switch the following state: an entry with following 1 sends 0 with
 * FollowResultCallback, any other sends 1 with ClickResultCallback. With no role, or a role whose
 * user id is 112, the login activity opens instead.
 */
package cn.teltaren.xxt.adapter;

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
    FollowClickListener(CircleListAdapter adapter, SquareBean squareBean, int i) {
        this.adapter = adapter;
        bean = squareBean;
        // Index into squareList that the result callbacks update.
        position = i;
    }

    public void onClick(View view) {
        Role role = BaseApplication.getCurrentRole();
        if (role != null && role.getUserId() != 112) {

            if (bean.getFollowing() == 1) {

                DialogUtil.showProgressDialog(adapter.context, "正在取消关注，请稍候...");
                CircleApi.getInstance().loadFavoriteByCircle(adapter.context, bean.getId(), 0, new FollowResultCallback(this));

            } else {
                DialogUtil.showProgressDialog(adapter.context, "正在关注，请稍候...");
                CircleApi.getInstance().loadFavoriteByCircle(adapter.context, bean.getId(), 1, new ClickResultCallback(this));
            }

        } else {
            // The cast needs adapter.context to be an Activity; any other Context throws
            // ClassCastException.
            ActivityLauncher.startActivityByAction((Activity) adapter.context, ActivityNames.loginActivity);
        }
    }

    final CircleListAdapter adapter;
    final SquareBean bean;
    final int position;
}
