/*
 * Runs when the delete confirmation is accepted: it shows a cancelable progress dialog, then calls
 * CircleApi with the comment's id, the arguments 1 and 1, and the adapter's deleteCallback.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api2.CircleApi;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final DeleteCommentClickListener parent;

    DeleteConfirmListener2(DeleteCommentClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.showProgressDialog(parent.adapter.context, "正在删除评论，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getInstance().setTopicType(parent.adapter.context, parent.comment.getId(), 1, 1, parent.adapter.deleteCallback);
        // Records the target so DeleteCommentCallback knows which comment to remove when the
        // result arrives.
        parent.adapter.pendingDelete = parent.comment;
    }
}
