/*
 * Handles the delete button. Users without a usable role go to login. Others get a confirmation
 * dialog whose positive button hides the topic through ConfirmDeleteListener and whose negative
 * button is CancelDeleteListener.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class DeleteClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    DeleteClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Same null-or-112 role test as the comment, reply and like buttons, so no dialog appears
        // for those users.
        if (activity.role == null || activity.role.getUserId() == 112) {
            ActivityLauncher.startActivityByAction(activity, ActivityNames.loginActivity);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.mContext);
            builder.setTitle("操作提示");
            builder.setMessage("是否删除此动态？");
            builder.setPositiveButton("确定", new ConfirmDeleteListener(this));
            builder.setNegativeButton("取消", new CancelDeleteListener(this));
            builder.show();
        }

    }
}
