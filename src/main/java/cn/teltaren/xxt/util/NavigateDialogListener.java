/*
 * Dismisses its dialog and starts the activity named by ActivityNames.openActivity through
 * ActivityLauncher. The stored context must be an Activity, because it is cast to one.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class NavigateDialogListener implements android.view.View.OnClickListener {
	
	final AlertDialog dialog;
	final Context context;
	
	NavigateDialogListener(final AlertDialog dialog, final Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		ActivityLauncher.startActivityByAction((Activity)this.context, ActivityNames.openActivity);
	}

}
