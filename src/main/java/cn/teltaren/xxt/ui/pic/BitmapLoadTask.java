/*
 * Runs on ImageLoader2's single worker thread. It decodes one image sampled to the target size,
 * posts the bitmap (which may be null) to the result handler, and then caches it.
 */
package cn.teltaren.xxt.ui.pic;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

class BitmapLoadTask implements Runnable{
	final String path;
	final Point point;
	final Handler handler;
	final ImageLoader2 loader;
	
	BitmapLoadTask(ImageLoader2 loader,String path,Point point,Handler handler){
		this.loader = loader;
		this.path = path;
		this.point = point;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The Point is read when the task runs, not when it is queued, so a size measured in
		// between still applies; a null Point means a full-size decode.
		Bitmap bitmap = loader.decodeSampledBitmap(path, point == null ? 0
				: point.x, point == null ? 0 : point.y);
		Message msg = handler.obtainMessage();
		msg.obj = bitmap;
		handler.sendMessage(msg);
		loader.putBitmap(path, bitmap);
	}
}
