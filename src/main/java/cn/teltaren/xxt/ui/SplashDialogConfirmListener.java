/*
 * Closes the splash update dialog and moves on: to login when the app's exit flag is 1, to the
 * main screen when a login and current role exist with a user id other than 112, and to login
 * otherwise.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.view.View;

class SplashDialogConfirmListener implements View.OnClickListener {
	SplashDialogConfirmListener(SplashActivity activity,
			AlertDialog updateDialog) {
		super();
		this.activity = activity;
		this.dialog = updateDialog;
	}

	SplashActivity activity;

	AlertDialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (activity.app.getExitFlag() == 1) {
			// 需要退出登陆
			activity.goToLogin();
		} else {
			if (activity.loginBean != null && activity.currentRole != null
					&& activity.currentRole.getUserId() != 112) {
				activity.goToMain();
			} else {
				activity.goToLogin();
			}
		}
	}
}
