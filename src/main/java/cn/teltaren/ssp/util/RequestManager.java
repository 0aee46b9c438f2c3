/*
 * Holds a static Volley queue and an ImageLoader backed by an in-memory bitmap LRU cache;
 * getImageLoader returns null until init has run.
 */
package cn.teltaren.ssp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley请求队列和网络图片加载
 */
public class RequestManager {
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;

	public static void init(Context context) {
		requestQueue = Volley.newRequestQueue(context);
		// The cache limit is counted in bytes, 4 * 1024 * 1024 = 4 MiB, because sizeOf measures
		// each bitmap in bytes.
		imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(4 * 1024 * 1024));
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		BitmapLruCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Row bytes times height: a 100x100 ARGB_8888 bitmap counts 400 * 100 = 40,000 bytes.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
