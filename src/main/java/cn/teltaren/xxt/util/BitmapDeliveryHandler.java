/*
 * Delivers a decoded bitmap from the loader's worker thread to the listener on the thread that
 * built this handler. LoadBitmapTask puts the bitmap, possibly null, in Message.obj, and
 * handleMessage casts it back and passes it along with the image URL.
 */
package cn.teltaren.xxt.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

    class BitmapDeliveryHandler extends Handler {
        final ImageLoader2 imageLoader;
        final ImageLoader2.OnBitmapLoadedListener listener;
        final String imageUrl;

        BitmapDeliveryHandler(ImageLoader2 imageLoader, ImageLoader2.OnBitmapLoadedListener listener,
                              String imageUrl) {
            this.imageLoader = imageLoader;
            this.listener = listener;
            this.imageUrl = imageUrl;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listener.onBitmapLoaded((Bitmap)msg.obj, imageUrl);
        }
    }
