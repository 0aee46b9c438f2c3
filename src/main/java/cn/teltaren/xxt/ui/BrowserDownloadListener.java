/*
 * Hands every WebView download to APKDownloadService. The raw Content-Disposition value goes in as
 * apkName, and that service appends .apk to any name that lacks it.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.DownloadListener;

import cn.teltaren.xxt.service.APKDownloadService;

/**
 * 网页里的下载交给 APKDownloadService
 */
class BrowserDownloadListener implements DownloadListener {
	final Activity activity;

	BrowserDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(activity, APKDownloadService.class);
		intent.putExtra("downloadUrl", url);
		intent.putExtra("apkName", contentDisposition);
		activity.startService(intent);
	}
}
