/*
 * Memory cache of decoded bitmaps keyed by image path, weighed in kilobytes so entries are
 * measured in the same KB unit as the cache size ImageLoader2 passes in.
 */
package cn.teltaren.xxt.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapSizeCache extends LruCache<String, Bitmap> {
    final ImageLoader2 owner;

    BitmapSizeCache(ImageLoader2 owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        // Example: a 100x100 bitmap with 400 row bytes weighs 40000 / 1024 = 39; an image under 1
        // KB weighs 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }
}
