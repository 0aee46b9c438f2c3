/*
 * Background thread that downloads one image url to a file path and reports the outcome on the
 * main thread. It opens an HTTP connection with a 6 second connect timeout and copies a 200
 * response body to the file with ClassOrQrCodeActivity.copyStream. It then shows a success toast
 * when the file exists and broadcasts a media scan. Any exception shows a failure toast and
 * removes the url from ClassOrQrCodeActivity.savedImageUrls so it can be saved again.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadImageThread extends Thread {

    final ClassOrQrCodeActivity activity;
    final String url;
    final String path;

    DownloadImageThread(ClassOrQrCodeActivity activity, String url, String path) {
        super();
        this.activity = activity;
        this.url = url;
        this.path = path;
    }

    public void run() {
        try {
            URL temp = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) temp.openConnection();
            connection.setConnectTimeout(6000);
            // Any status other than 200 is thrown and caught below, where it is logged,
            // the url is no longer counted as saved and a failure toast is shown.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream stream = connection.getInputStream();
                File file = new File(path);
                // copyStream closes both the stream and the file, and an IO error here goes to the
                // catch below.
                ClassOrQrCodeActivity.copyStream(stream, file);
                if (file.exists()) {
                    // 在主线程提示，避免阻塞当前线程
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(activity.mContext, "保存成功", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // 让系统扫描该图片，使其出现在相册中
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                activity.mContext.sendBroadcast(intent);
            } else {
                throw new RuntimeException("请求url失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The removal is posted to the main thread, the same thread the save click adds urls
            // on, so this worker thread never changes the static list itself.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // 没有保存下来, 允许再次保存
                    ClassOrQrCodeActivity.savedImageUrls.remove(url);
                    Toast.makeText(activity.mContext, "保存失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
