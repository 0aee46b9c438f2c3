/*
 * Click handler for a comment row's delete button, holding the adapter and the comment it was
 * bound with. A click builds a confirmation dialog whose confirm and cancel buttons receive this
 * listener, so they can reach both.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNewsComment;

class DeleteClickListener11 implements View.OnClickListener {
    final CommentAdapter2 adapter;
    final CampusNewsComment comment;

    DeleteClickListener11(CommentAdapter2 adapter, CampusNewsComment comment) {
        super();
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(adapter.context);
        dlg.setTitle("操作提示");
        dlg.setMessage("是否删除此评论？");
        dlg.setPositiveButton("确定", new ConfirmDeleteListener3(this));
        dlg.setNegativeButton("取消", new CancelDeleteListener5(this));
        dlg.show();
    }
}
