/*
 * Button handler that connects a dialog on GDSettingSelectRoleActivity to that activity's
 * openNextPage method.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.AlertDialog;
import android.view.View;

class DismissThenRefreshListener implements View.OnClickListener {
	final GDSettingSelectRoleActivity activity;
	final AlertDialog dialog;

	DismissThenRefreshListener(final GDSettingSelectRoleActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Closes the dialog first, then continues the flow through openNextPage.
		dialog.dismiss();
		activity.openNextPage();
	}
}
