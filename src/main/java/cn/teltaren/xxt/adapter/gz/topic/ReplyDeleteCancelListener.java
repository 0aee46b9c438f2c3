/*
 * Cancel handler for the reply delete prompt; its body is empty, so the button only closes the
 * dialog.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.content.DialogInterface;

class ReplyDeleteCancelListener implements DialogInterface.OnClickListener {

	final ReplyDeleteClickListener parent;

	ReplyDeleteCancelListener(ReplyDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
