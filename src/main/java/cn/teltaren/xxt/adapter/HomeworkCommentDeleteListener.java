/*
 * Asks for confirmation before a homework comment is deleted. A click shows an alert on the
 * adapter's context. Its confirm button hands this listener to DeleteConfirmListener, which
 * deletes the stored comment, and its cancel button does nothing.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;

class HomeworkCommentDeleteListener implements View.OnClickListener {
    final CommentAdapter owner;
    final CommentHomeworkBean comment;

    HomeworkCommentDeleteListener(CommentAdapter adapter, CommentHomeworkBean bean) {
        this.owner = adapter;
        this.comment = bean;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);
        dialog.setTitle("操作提示");
        dialog.setMessage("是否删除此评论？");
        dialog.setPositiveButton("确定", new DeleteConfirmListener(this));
        dialog.setNegativeButton("取消", new DeleteCancelListener(this));
        dialog.show();
    }
}
