/*
 * Dialog button listener whose onClick has an empty body, leaving the activity untouched.
 */
package cn.teltaren.xxt.ui.setting;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	LogoutCancelListener(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
