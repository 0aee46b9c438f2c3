/*
 * Delivers a LoadTask's bitmap, carried in msg.obj and possibly null, to the LoadCallback on the
 * Looper of the thread that created this handler, together with the path it was made for.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	
	final BitmapLoader.LoadCallback callback;
	final String path;
	final BitmapLoader owner;
	
	ResultHandler(BitmapLoader owner, BitmapLoader.LoadCallback callback, String path) {
		super();
		this.owner = owner;
		this.callback = callback;
		this.path = path;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		callback.onBitmapLoaded((Bitmap) msg.obj, path);
	}
}
