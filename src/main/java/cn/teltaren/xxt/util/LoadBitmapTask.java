/*
 * Background job on ImageLoader2's executor that decodes one image file at the requested size and
 * hands the result back. A null size passes 0 for both sides, which means no downsampling.
 */
package cn.teltaren.xxt.util;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

    class LoadBitmapTask implements Runnable {
        final ImageLoader2 imageLoader;
        final String imageUrl;
        final Point size;
        final Handler handler;

        LoadBitmapTask(ImageLoader2 imageLoader, String imageUrl, Point size, Handler handler) {
            this.imageLoader = imageLoader;
            this.imageUrl = imageUrl;
            this.size = size;
            this.handler = handler;
        }

        @Override
        public void run() {
            Bitmap bm = imageLoader.decodeSampledBitmap(imageUrl, size == null ? 0 : size.x, size == null ? 0 : size.y);

            // Notify the main thread of Bitmap has been loaded
            Message msg = handler.obtainMessage();
            msg.obj = bm;
            // The message is sent before caching, so the listener can receive the bitmap before
            // the cache holds it. A null result is still delivered but is not cached.
            handler.sendMessage(msg);

            // Cache the loaded bitmap
            imageLoader.cacheBitmap(imageUrl, bm);
        }
    }
