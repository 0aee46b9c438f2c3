/*
 * Handles the dialog's confirm button. It stores the comment as the adapter's selectedBean and
 * then asks the adapter to delete that comment.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final HomeworkCommentDeleteListener parent;

    DeleteConfirmListener(HomeworkCommentDeleteListener parentListener) {
        this.parent = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.selectedBean = parent.comment;
        parent.owner.deleteComment(parent.owner.selectedBean);
    }
}
