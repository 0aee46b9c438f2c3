/*
 * Downloads the card image at the activity's cardUrl on a background thread, decodes it, and posts
 * the bitmap to imageHandler as message code 3.
 */
package cn.teltaren.xxt.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;

class XiaoYuanNewsImageLoader implements Runnable {

    XiaoYuanNewsImageLoader(XiaoYuanNewsWebViewClient activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // try-with-resources closes the stream, and any failure such as a bad URL or network error
        // is only printed, with no message sent.
        try (InputStream is = new URL(activity.activity.cardUrl).openStream()) {
            // A stream that cannot be decoded gives a null bitmap, which is still posted.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            Message message = new Message();
            message.what = 3;
            message.obj = bitmap;
            activity.activity.imageHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final XiaoYuanNewsWebViewClient activity;
}
