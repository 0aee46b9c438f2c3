/*
 * Dialog click listener that holds the comment detail activity but takes no action when a dialog
 * button is clicked.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.content.DialogInterface;

class CancelDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final SquareCommentDetailActivity activity;

	CancelDialogListener(SquareCommentDetailActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
	}
}
