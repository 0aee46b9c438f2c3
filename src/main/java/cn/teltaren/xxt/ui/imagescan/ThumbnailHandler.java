/*
 * Hands a ThumbnailTask's bitmap from msg.obj, possibly null, to the LoadCallback on the creating
 * thread's Looper; its path field holds the id passed to loadThumbnail, and that id is what the
 * callback receives.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ThumbnailHandler extends Handler {
	
	final BitmapLoader.LoadCallback callback;
	final String path;
	final BitmapLoader owner;
	
	ThumbnailHandler(BitmapLoader owner, BitmapLoader.LoadCallback callback, String path) {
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
