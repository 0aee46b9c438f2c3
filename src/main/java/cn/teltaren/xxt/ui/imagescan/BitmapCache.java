/*
 * Counts each cached bitmap by its pixel memory in kilobytes, so the budget BitmapLoader passes in
 * is a KB limit, and least recently used entries are evicted once the summed sizes exceed it.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache {
	
	final BitmapLoader owner;

	/**
	 * CONSTRUCTOR
	 * 
	 * @param maxSize
	 */
	BitmapCache(BitmapLoader owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return getBitmapSize((String)key, (Bitmap) value);
	}
	
	protected int getBitmapSize(String path, Bitmap bitmap) {
	    // Integer division: a 480x800 ARGB_8888 bitmap has 1920 row bytes, so 1920 * 800 / 1024 =
	    // 1500, and a bitmap under 1 KB counts as 0.
	    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}

}
