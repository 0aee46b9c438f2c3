/*
 * Opens the copy menu when a comment's text is long-pressed. It passes itself to
 * CopyItemClickListener so the chosen item can reach both the comment and the adapter's context.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNewsComment;

class CommentLongClickListener implements View.OnLongClickListener {
    final CampusNewsComment comment;
    final CampusNewsCommentAdapter adapter;

    CommentLongClickListener(CampusNewsCommentAdapter adapter, CampusNewsComment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public boolean onLongClick(View v) {
        AlertDialog.Builder itemDialog = new AlertDialog.Builder(adapter.context);
        itemDialog.setItems(adapter.copyMenuItems, new CopyItemClickListener(this));
        itemDialog.create().show();
        // Returning false reports the long press as not consumed.
        return false;
    }
}
