/*
 * Empty click handler for the delete dialog's cancel choice; clicking it runs no code of its own.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.content.DialogInterface;

/**
 * 取消删除：按钮本身已关闭对话框
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {

	final CommentDetailActivity activity;

	DeleteCancelListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
