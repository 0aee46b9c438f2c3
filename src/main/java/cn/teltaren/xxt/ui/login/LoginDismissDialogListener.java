/*
 * Click handler that dismisses the AlertDialog passed in at construction and does nothing else.
 */
package cn.teltaren.xxt.ui.login;

import android.app.AlertDialog;
import android.view.View;

class LoginDismissDialogListener implements View.OnClickListener {

	final LoginActivity activity;
	final AlertDialog dialog;
	
	LoginDismissDialogListener(LoginActivity a, AlertDialog d) {
		activity = a;
		dialog = d;
	}
	
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
