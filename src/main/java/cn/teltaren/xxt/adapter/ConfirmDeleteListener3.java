/*
 * Positive button of the comment delete confirmation. It shows a cancelable progress dialog, calls
 * CircleApi with the comment id, the value 1 and the adapter's news id, and records the comment so
 * the adapter's DeleteCallback can remove it.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

/**
 * 确认删除按钮
 */
class ConfirmDeleteListener3 implements DialogInterface.OnClickListener {
    final DeleteClickListener11 parent;
    ConfirmDeleteListener3(DeleteClickListener11 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.showProgressDialog(parent.adapter.context, "正在删除评论，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getInstance().setTopicType(parent.adapter.context, parent.comment.getId(), 1,
                parent.adapter.newsId, parent.adapter.deleteCallback);
        parent.adapter.deletingComment = parent.comment;

    }
}
