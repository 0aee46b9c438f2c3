/*
 * Positive-button listener for the copy dialog; it calls copyContent on the fragment, which copies
 * the item at the stored selectedPosition.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import android.content.DialogInterface;

class CopyClickListener implements DialogInterface.OnClickListener {
	final TeacherMsgNotifyFragmentGD f;

	CopyClickListener(TeacherMsgNotifyFragmentGD f) {
		super();
		this.f = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		f.copyContent();
	}
}
