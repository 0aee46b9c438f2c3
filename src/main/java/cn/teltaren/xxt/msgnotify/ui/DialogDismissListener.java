/*
 * Click handler that holds one AlertDialog and its activity; each click dismisses that dialog and
 * starts no request and changes no state.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Only closes the dialog.
 */
class DialogDismissListener implements View.OnClickListener {

	final TeacherMsgNotifyDetailActivity activity;
	final AlertDialog dialog;

	DialogDismissListener(TeacherMsgNotifyDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
