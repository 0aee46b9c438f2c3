/*
 * Click handler whose only effect is dismissing the AlertDialog held in its field.
 */
package cn.teltaren.xxt.util;

import android.app.AlertDialog;
import android.view.View;

final class HideDialogListener implements android.view.View.OnClickListener {
	
	final AlertDialog dialog;
	
	HideDialogListener(final AlertDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
	}
		
}
