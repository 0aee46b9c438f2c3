/*
 * Dialog button listener holding a JxCommentDetailActivity; its onClick takes no action, so
 * picking that button runs no code of its own.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final JxCommentDetailActivity activity;

	CancelClickListener(JxCommentDetailActivity commentDetailActivity) {
		this.activity = commentDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
