package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNewsComment;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.RoleAccessChecker;

class DeleteCommentClickListener implements View.OnClickListener {
    final CampusNewsComment comment;
    final CampusNewsCommentAdapter adapter;

    DeleteCommentClickListener(CampusNewsCommentAdapter adapter, CampusNewsComment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        // In the "cn.teltaren.xxt.guangdong" package the dialog opens only if the current role passes
        // checkRoleAccessNarrow. Every other package opens it directly. The check needs the
        // context to be an Activity.
        if (!"cn.teltaren.xxt.guangdong".equals(adapter.context.getPackageName()) || RoleAccessChecker.checkRoleAccessNarrow((Activity) adapter.context, BaseApplication.getCurrentRole())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setTitle("操作提示");
            builder.setMessage("是否删除此评论？");
            builder.setPositiveButton("确定", new DeleteConfirmListener2(this));
            builder.setNegativeButton("取消", new CancelDeleteListener(this));
            builder.show();
        }
    }
}
