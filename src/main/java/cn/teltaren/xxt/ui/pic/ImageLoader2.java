/*
 * Process-wide image loader built on a memory LRU cache of decoded bitmaps keyed by file path,
 * plus a single-thread executor that decodes cache misses. loadBitmap answers at once from the
 * cache, or returns null and queues a BitmapLoadTask. That task's result goes back through a
 * BitmapResultHandler to the caller's callback and is then stored by putBitmap.
 */
package cn.teltaren.xxt.ui.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Point;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {
	
	private LruCache<String, Bitmap> cache;

	private ExecutorService executor;

	private static ImageLoader2 instance = new ImageLoader2();

	private ImageLoader2() {
		executor = Executors.newFixedThreadPool(1);
		// The budget is in kilobytes to match BitmapCache.sizeOf: a 256 MB heap gives 262144 KB,
		// and a quarter of that is 65536 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 4;
		cache = new BitmapCache(this,cacheSize);
	}

	public static ImageLoader2 getInstance() {
		return instance;
	}

	public Bitmap loadBitmap(String path, LoadCallback callback) {
		return loadBitmap(path, null, callback);
	}

	public Bitmap loadBitmap(final String path, Point imageSize,
			final LoadCallback callback) {
		Bitmap bitmap = getBitmap(path);
		BitmapResultHandler resultHandler = new BitmapResultHandler(this,callback,path);
		// Pending loads are not tracked, so a path requested again before its decode finishes is
		// queued a second time; putBitmap keeps whichever bitmap is stored first.
		if (bitmap == null) {
			executor.execute(new BitmapLoadTask(this, path, imageSize, resultHandler));
		}
		return bitmap;
	}

	void putBitmap(String path, Bitmap bitmap) {
		if (getBitmap(path) == null && bitmap != null) {
			cache.put(path, bitmap);
		}
	}

	private Bitmap getBitmap(String path) {
		return cache.get(path);
	}

	Bitmap decodeSampledBitmap(String path, final int reqWidth, final int reqHeight) {
		Options options = new Options();
		// The first pass reads only the image's dimensions into options, without allocating
		// pixels, so the sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(path, options);
	}

	private int calculateInSampleSize(Options options, int reqWidth,
			int reqHeight) {
		int inSampleSize = 1;
		// A zero target, as happens before any view has been measured, means a full-size decode.
		if(reqWidth == 0 || reqHeight == 0){
			return inSampleSize;
		}
		int width = options.outWidth;
		int height = options.outHeight;

		// For example, 3000x2000 against 300x300 gives ratios 10 and 7, and the smaller one, 7, is
		// used.
		if (width > reqWidth || height > reqHeight) {
			// For 800x600 against 300x300, round(2.67) is 3 and round(2.0) is 2, so 2 is used;
			// taking the smaller ratio favours the side that needs the least shrinking.
			int widthRatio = Math.round((float) width / (float) reqWidth);
			int heightRatio = Math.round((float) height / (float) reqHeight);
			inSampleSize = Math.min(widthRatio, heightRatio);
		}
		return inSampleSize;
	}

	public interface LoadCallback {
		void onBitmapLoaded(Bitmap bitmap, String path);
	}

}
