/*
 * Click handler that dismisses its dialog and then finishes the Activity it was built with,
 * closing both with one tap.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
	
	final AlertDialog dialog;
	final Activity activity;
	
	FinishActivityListener(final AlertDialog dialog, final Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
		this.activity.finish();
	}
	
}
