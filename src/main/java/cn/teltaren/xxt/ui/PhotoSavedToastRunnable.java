package cn.teltaren.xxt.ui;

import android.widget.Toast;

/**
 * Shows "保存成功" on the screen's main thread once PhotoDownloadThread has saved the photo.
 */
class PhotoSavedToastRunnable implements Runnable {

    final PhotoDetailsActivity activity;

    PhotoSavedToastRunnable(PhotoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.mContext, "保存成功", Toast.LENGTH_LONG).show();
    }
}
