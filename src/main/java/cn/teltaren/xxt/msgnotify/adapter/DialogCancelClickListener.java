/*
 * Closes the given alert dialog when its cancel view is clicked; the adapter it also holds is not
 * used here.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	final TeacherNotifyDraftAdapter adapter;

	final AlertDialog dialog;

	DialogCancelClickListener(TeacherNotifyDraftAdapter adapter, AlertDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	public void onClick(View v) {
	
		dialog.dismiss();
	
	}
}
