/*
 * Handles the negative button of the delete-comment dialog. Its onClick does nothing, and the
 * dialog closes when the button is pressed.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final HomeworkCommentDeleteListener parent;

    DeleteCancelListener(HomeworkCommentDeleteListener parentListener) {
        this.parent = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
