/*
 * Closes the dialog and starts APKDownloadService with the activity's download URL and the given
 * APK name, with no network check.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.service.APKDownloadService;
import cn.teltaren.xxt.utils.AnalyticsHelper;

class ApkDownloadDirectListener implements View.OnClickListener {
	final SettingDetailActivity activity;
	final AlertDialog dialog;
	final String apkName;

	ApkDownloadDirectListener(final SettingDetailActivity activity, final AlertDialog dialog, String apkName) {
		this.activity = activity;
		this.dialog = dialog;
		this.apkName = apkName;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		Intent intent = new Intent(activity, APKDownloadService.class);
		intent.putExtra("downloadUrl", activity.downloadUrl);
		intent.putExtra("apkName", apkName);
		// The service starts before the package check, so every package downloads. The check only
		// decides whether the report and analytics event follow.
		activity.startService(intent);

		if ("cn.teltaren.xxt.guangdong".equals(activity.packageName)) {
			activity.sendMessage("check_update_app_xiaoxuntong", "2", 2,
					"2", "1");

			AnalyticsHelper.recordEvent(activity,
					"check_update_app_xiaoxuntong");
		}
	}
}
