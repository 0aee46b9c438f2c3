/*
 * Click handler whose only action is dismissing the AlertDialog passed to its constructor.
 */
package cn.teltaren.xxt.util;

import android.app.AlertDialog;
import android.view.View;

final class ClearDialogListener implements android.view.View.OnClickListener {
	
	final AlertDialog dialog;
	
	ClearDialogListener(final AlertDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
	}
		
}
