/*
 * Handles the confirm button of a dialog on OpenBusinessInputNameActivity. It closes the dialog,
 * resets the application's current tag, clears the saved login with mode 1 for one specific
 * package name or mode 2 otherwise, then finishes the activity.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.xxt.ui.BaseApplication;

class ConfirmDialogListener implements View.OnClickListener {
	final OpenBusinessInputNameActivity activity;
	final AlertDialog dialog;

	ConfirmDialogListener(OpenBusinessInputNameActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		((BaseApplication) activity.getApplication()).setCurrentTag("");
		if (activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
			activity.clearSavedLogin(1);
		} else {
			activity.clearSavedLogin(2);
		}
		activity.finish();
	}
}
