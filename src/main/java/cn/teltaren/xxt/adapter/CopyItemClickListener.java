/*
 * Handles a choice in the copy menu: for index 0 it copies the comment's text with
 * StringUtil.copy, then shows a toast saying the content was copied.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.StringUtil;

class CopyItemClickListener implements DialogInterface.OnClickListener {
    final CommentLongClickListener parent;

    CopyItemClickListener(CommentLongClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // copyMenuItems holds a single entry, so index 0 is the copy action.
        if (which == 0) {
            StringUtil.copy(parent.comment.getContent(), parent.adapter.context);
            ToastUtil.showToast(parent.adapter.context, "内容已复制！");
        }
    }
}
