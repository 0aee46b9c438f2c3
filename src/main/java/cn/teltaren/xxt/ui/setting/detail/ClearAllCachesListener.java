/*
 * Dialog button handler that deletes four fixed storage directories through
 * ClearDataActivity.deleteDirectory, then shows a success toast built from the given message and
 * dismisses the dialog.
 */
package cn.teltaren.xxt.ui.setting.detail;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;

import java.io.File;

/**
 * Listener that deletes the cache directories
 */
class ClearAllCachesListener implements DialogInterface.OnClickListener {
    final ClearDataActivity activity;
    /**
     * Label placed before the success text in the toast.
     */
    final String message;

    ClearAllCachesListener(ClearDataActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClearDataActivity.deleteDirectory(new File("/mnt/sdcard/xxt/"));
        ClearDataActivity.deleteDirectory(new File("mnt/sdcard/xxtCache/"));
        ClearDataActivity.deleteDirectory(new File("/mnt/sdcard/qtdownload/"));
        ClearDataActivity.deleteDirectory(new File("/mnt/sdcard/teltarenDownloader/"));
        // Runs only after all four deletions have returned.
        ToastUtil.showToast(activity.mContext, message + "清除成功!");
        dialog.dismiss();
    }
}
