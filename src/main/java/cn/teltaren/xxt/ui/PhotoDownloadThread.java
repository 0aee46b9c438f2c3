/*
 * Downloads one image URL on a background thread into a given file. It records that file on the
 * activity, shows a success toast on the UI thread and sends message 1 to the activity's handler.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.msgnotify.log.ToastRunnable;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class PhotoDownloadThread extends Thread {

    final PhotoDetailsActivity activity;
    final String url;
    final String filePath;

    PhotoDownloadThread(PhotoDetailsActivity activity, String url, String path) {
        this.activity = activity;
        this.url = url;
        this.filePath = path;
    }

    @Override
    public void run() {
        try {
            URL urls = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urls.openConnection();
            // Only connecting is limited, to 6 seconds (6 * 1000 ms); no read timeout is set here.
            conn.setConnectTimeout(6 * 1000);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream bitmap = conn.getInputStream();
                // saveFile and imagePath are set before the copy, so the activity holds the path
                // even if copying fails.
                activity.saveFile = new File(filePath);
                activity.imagePath = filePath;
                PhotoDetailsActivity.copyStream(bitmap, activity.saveFile);
                if (activity.saveFile.exists()) {
                    // The toast is shown on the screen's main thread, whose Looper keeps running.
                    activity.runOnUiThread(new ToastRunnable(activity.mContext, "保存成功"));
                }
                activity.handler.sendEmptyMessage(1);
            } else {
                // A non-200 reply is thrown into the catch below, so it is only printed, like any
                // other failure, and message 1 is not sent.
                throw new RuntimeException("请求url失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
