/*
 * Negative button of the delete confirmation; it does nothing, and the dialog closes on the button
 * press.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class DeleteCancelListener3 implements DialogInterface.OnClickListener {
	final DeleteClickListener9 owner;

	DeleteCancelListener3(DeleteClickListener9 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
