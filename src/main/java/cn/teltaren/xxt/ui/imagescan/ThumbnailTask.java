/*
 * Runs on a BitmapLoader pool thread and fetches a MediaStore image thumbnail for the id held in
 * path, posts it to the handler, and then offers it to the cache under that same string.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

class ThumbnailTask implements Runnable {
	
	final String path;
	final Handler handler;
	final BitmapLoader owner;
	final ContentResolver contentResolver;
	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param owner
	 * @param contentResolver
	 * @param path
	 * @param handler
	 */
	ThumbnailTask(BitmapLoader owner, ContentResolver contentResolver, String path, Handler handler) {
		this.owner = owner;
		this.contentResolver = contentResolver;
		this.path = path;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inDither = false; 
	    // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving the thumbnail's memory.
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    // A path that is not a decimal integer throws NumberFormatException here, so no message is
	    // sent and the callback never runs.
	    int rsrcID = Integer.parseInt(path);
		Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, rsrcID, MediaStore.Images.Thumbnails.MINI_KIND, options);
		// If getThumbnail returns null, the callback receives null and cacheBitmap skips storing
		// it.
		Message msg = handler.obtainMessage();
		msg.obj = bitmap;
		handler.sendMessage(msg);
		owner.cacheBitmap(path, bitmap);
	}
}
