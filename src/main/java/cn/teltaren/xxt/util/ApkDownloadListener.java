/*
 * Dialog button handler that, when pressed, starts APKDownloadService with the URL and APK name it
 * was built with. These are passed as the "downloadUrl" and "apkName" intent extras.
 */
package cn.teltaren.xxt.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.teltaren.xxt.service.APKDownloadService;

final class ApkDownloadListener implements android.content.DialogInterface.OnClickListener {
    final Context context;
    final String downloadUrl;
    final String apkName;

    ApkDownloadListener(Context ctx, String url, String name) {
        this.context = ctx;
        this.downloadUrl = url;
        this.apkName = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent downloadIntent = new Intent(this.context, APKDownloadService.class);
        downloadIntent.putExtra("downloadUrl", this.downloadUrl);
        downloadIntent.putExtra("apkName", this.apkName);
        this.context.startService(downloadIntent);
    }
}
