/*
 * Shows a non-cancelable prompt titled "提示" with the given message. Its confirm button starts the
 * APK download through ApkDownloadListener, and its "not now" button closes the prompt and calls
 * XXTBaseActivity.exit only when exitFlag is 1.
 */
package cn.teltaren.xxt.util;

import android.app.AlertDialog;
import android.content.Context;

public class UpdateDialogHelper {
    public static void showUpdateDialog(Context context, String apkName, String apkUrl, String message, int exitFlag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ApkDownloadListener(context, apkUrl, apkName));
        builder.setNegativeButton("暂不更新", new ExitDialogListener(exitFlag));
        builder.setCancelable(false);
        builder.create().show();
    }
}
