/*
 * Dialog button listener that asks the owning TeacherMsgNotifyFragment to copy its content when
 * the button it is attached to is clicked.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final TeacherMsgNotifyFragment f;

	ConfirmDialogListener(TeacherMsgNotifyFragment f) {
		super();
		this.f = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		f.copyContent();
	}

}
