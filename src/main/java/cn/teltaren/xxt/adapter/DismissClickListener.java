/*
 * Closes the given dialog on click; the stored adapter is not used by onClick.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final LeaveAdapter adapter;
	final AlertDialog dialog;

	DismissClickListener(LeaveAdapter adapter, AlertDialog dialog) {
		super();
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
