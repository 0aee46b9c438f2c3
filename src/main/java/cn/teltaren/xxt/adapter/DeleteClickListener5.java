/*
 * Click handler for a row's delete label, bound to one adapter and one item. It acts only when
 * joinState is 1. A null role or user id 112 is sent to login; any other user is asked to confirm,
 * and the choice goes to ConfirmDeleteListener or CancelDeleteListener2.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class DeleteClickListener5 implements View.OnClickListener {
    final CampusNewsAdapter adapter;
    final CampusNews news;

    DeleteClickListener5(CampusNewsAdapter adapter, CampusNews news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Override
    public void onClick(View v) {
        if (adapter.joinState != 1) {
            ToastUtil.showToast(adapter.context, "点赞请先关注该圈子");
        } else {
            if (adapter.currentUser == null || adapter.currentUser.getUserId() == 112) {
                // The cast requires the adapter's context to be an Activity, or it throws
                // ClassCastException.
                ActivityLauncher.startActivityByAction((Activity) adapter.context, ActivityNames.loginActivity);
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                builder.setTitle("操作提示");
                builder.setMessage("是否删除此话题？");
                builder.setPositiveButton("确定", new ConfirmDeleteListener(this));
                builder.setNegativeButton("取消", new CancelDeleteListener2(this));
                builder.show();
            }
        }


    }
}
