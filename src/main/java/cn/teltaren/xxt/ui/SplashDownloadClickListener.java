/*
 * Closes the update dialog, starts APKDownloadService with the activity's downloadUrl and the
 * given apkName, then leaves the splash screen by the same rules as SplashDialogConfirmListener.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.service.APKDownloadService;

class SplashDownloadClickListener implements View.OnClickListener {
	SplashDownloadClickListener(SplashActivity activity, AlertDialog dialog,
			String apkName) {
		super();
		this.activity = activity;
		this.dialog = dialog;
		this.apkName = apkName;
	}

	SplashActivity activity;

	AlertDialog dialog;

	String apkName;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// 执行升级操作
		Intent updateIntent = new Intent(activity, APKDownloadService.class);
		updateIntent.putExtra("downloadUrl", activity.downloadUrl);
		updateIntent.putExtra("apkName", apkName);
		// The service runs on its own lifecycle, so the download continues after the splash screen
		// navigates away.
		activity.startService(updateIntent);
		if (activity.app.getExitFlag() == 1) {
			// 需要退出登陆
			activity.goToLogin();
		} else {
			// Main is reached only with a loaded login, a current role and a user id other than
			// 112; everything else goes to login.
			if (activity.loginBean != null && activity.currentRole != null
					&& activity.currentRole.getUserId() != 112) {
				activity.goToMain();
			} else {
				activity.goToLogin();
			}
		}
	}
}
