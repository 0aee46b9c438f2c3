/*
 * Button listener that does one thing: it dismisses the dialog passed to its constructor, without
 * touching the activity.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.AlertDialog;
import android.view.View;

class DetailDialogDismissListener implements View.OnClickListener {
	final SettingDetailActivity activity;
	final AlertDialog dialog;

	DetailDialogDismissListener(final SettingDetailActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
