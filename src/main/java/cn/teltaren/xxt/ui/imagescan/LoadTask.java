/*
 * Runs on a BitmapLoader pool thread: decodes the file at path and posts the bitmap, possibly
 * null, to the handler so its callback runs on the handler's thread, then offers it to the shared
 * cache.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

class LoadTask implements Runnable {
	
	final Point size;
	final String path;
	final Handler handler;
	final BitmapLoader owner;
	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param owner
	 * @param path
	 * @param size
	 * @param handler
	 */
	LoadTask(BitmapLoader owner, String path, Point size, Handler handler) {
		this.owner = owner;
		this.path = path;
		this.size = size;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// A null size becomes 0 for both dimensions.
		Bitmap bitmap = owner.decodeBitmap(path, 
				(size==null) ? 0:size.x, (size==null) ? 0:size.y);
		Message msg = handler.obtainMessage();
		msg.obj = bitmap;
		// The message goes out before caching, so the callback can run while the cache still
		// misses this path.
		handler.sendMessage(msg);
		owner.cacheBitmap(path, bitmap);
	}
}
