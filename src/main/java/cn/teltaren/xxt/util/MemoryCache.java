/*
 * Caches bitmaps by url in a synchronized map, holding each one only through a soft reference.
 */
package cn.teltaren.xxt.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * LocalImageLoader 的内存缓存：按 url 保存图片的软引用，内存紧张时由系统回收
 */
public class MemoryCache {

	private final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public Bitmap get(String url) {
		SoftReference<Bitmap> ref = cache.get(url);
		// Null both when the url was never put and when its bitmap has been reclaimed; either way
		// the caller has to load it again.
		return ref == null ? null : ref.get();
	}

	public void put(String url, Bitmap bitmap) {
		// A null bitmap is ignored, so it never replaces an existing entry.
		if (bitmap != null) {
			cache.put(url, new SoftReference<Bitmap>(bitmap));
		}
	}

	public void clear() {
		cache.clear();
	}
}
