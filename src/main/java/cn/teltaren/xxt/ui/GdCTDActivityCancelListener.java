/*
 * When the dialog is cancelled, clears isUpdating so the activity is no longer marked as
 * mid-update.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

class GdCTDActivityCancelListener implements DialogInterface.OnCancelListener {
	final GdCTDActivity activity;

	GdCTDActivityCancelListener(GdCTDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.isUpdating = false;
	}
}
