/*
 * Negative button of the comment delete confirmation; clicking it does nothing, so the dialog
 * closes and no request is sent.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

/**
 * 取消删除按钮.
 */
class CancelDeleteListener5 implements DialogInterface.OnClickListener {
    final DeleteClickListener11 parent;
    CancelDeleteListener5(DeleteClickListener11 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //nothing to do.
    }

}
