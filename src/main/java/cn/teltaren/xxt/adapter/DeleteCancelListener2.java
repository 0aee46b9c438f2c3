/*
 * Handles the cancel button of the delete dialog by doing nothing, so the dialog just closes and
 * the post stays.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class DeleteCancelListener2 implements DialogInterface.OnClickListener {

	final DeleteClickListener8 deleteListener;

	DeleteCancelListener2(DeleteClickListener8 deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}

}
