/*
 * Cancel handler for the comment delete prompt; its body is empty, so the button only closes the
 * dialog.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

	final DeleteClickListener parent;

	DeleteCancelListener(DeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
