/*
 * Hands a decode result back to a LoadCallback together with the path it was requested for. It is
 * created without a Looper argument, so the callback runs on the thread that called loadBitmap.
 */
package cn.teltaren.xxt.ui.pic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapResultHandler extends Handler {
	final ImageLoader2.LoadCallback callback;
	final String obj;
	final ImageLoader2 imageLoader;

	BitmapResultHandler(ImageLoader2 imageLoader, ImageLoader2.LoadCallback callback,
			String obj) {
		this.imageLoader = imageLoader;
		this.callback = callback;
		this.obj = obj;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		callback.onBitmapLoaded((Bitmap) msg.obj, obj);
	}
}
