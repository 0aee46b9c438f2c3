/*
 * On click, asks the user to confirm deleting the topic in a two-button dialog. The positive
 * button goes to TopicDeleteConfirmListener, which sends the request, and the negative button goes
 * to TopicDeleteCancelListener. Each listener gets this object so it can reach the activity.
 */
package cn.teltaren.xxt.ui.topic;

import android.app.AlertDialog;
import android.view.View;

class TopicDeleteClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    TopicDeleteClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
        builder.setTitle("操作提示");
        builder.setMessage("是否删除此动态？");
        builder.setPositiveButton("确定", new TopicDeleteConfirmListener(this));
        builder.setNegativeButton("取消", new TopicDeleteCancelListener(this));
        builder.show();
    }
}
