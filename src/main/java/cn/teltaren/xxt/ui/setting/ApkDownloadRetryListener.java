/*
 * Same flow as the first download button. It dismisses the dialog, then downloads through
 * APKDownloadService. For the guangdong package that happens only on wifi, together with a
 * sendMessage report and an analytics event. Otherwise that package is shown the warning dialog.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.service.APKDownloadService;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.utils.AnalyticsHelper;

class ApkDownloadRetryListener implements View.OnClickListener {
	final SettingDetailActivity activity;
	final AlertDialog dialog;
	final String apkName;

	ApkDownloadRetryListener(final SettingDetailActivity activity, final AlertDialog dialog, String apkName) {
		this.activity = activity;
		this.dialog = dialog;
		this.apkName = apkName;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		if ("cn.teltaren.xxt.guangdong".equals(activity.packageName)) {
			// A null or non-"wifi" network type does not throw here, because equals is called on
			// the literal. It leads to showDownloadWarningDialog.
			if ("wifi".equals(BaseApplication.networkType)) {
				Intent intent = new Intent(activity, APKDownloadService.class);
				intent.putExtra("downloadUrl", activity.downloadUrl);
				intent.putExtra("apkName", apkName);
				activity.startService(intent);
				activity.sendMessage("check_update_app_xiaoxuntong", "2", 2,
						"2", "1");

				AnalyticsHelper.recordEvent(activity,
						"check_update_app_xiaoxuntong");
			} else {
				activity.showDownloadWarningDialog(apkName);
			}
		} else {
			// Non-guangdong packages start the download directly, without a report.
			Intent intent = new Intent(activity, APKDownloadService.class);
			intent.putExtra("downloadUrl", activity.downloadUrl);
			intent.putExtra("apkName", apkName);
			activity.startService(intent);
		}
	}
}
