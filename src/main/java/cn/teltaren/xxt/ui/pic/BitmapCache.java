/*
 * LRU cache for ImageLoader2 whose entries are weighed in kilobytes, the same unit as the budget
 * ImageLoader2 passes as maxSize.
 */
package cn.teltaren.xxt.ui.pic;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache{
	final ImageLoader2 owner;
	BitmapCache(ImageLoader2 owner,int maxSize){
		super(maxSize);
		this.owner = owner;
	}
	
	@Override
	protected int sizeOf(Object key, Object value) {
		return sizeOfBitmap((String)key, (Bitmap)value);
	}
	
	protected int sizeOfBitmap(String path,Bitmap bitmap){
		// A 1000x1000 ARGB_8888 bitmap has 4000 row bytes, and 4000 times 1000 over 1024 gives
		// 3906 KB; a bitmap under 1 KB counts as 0.
		return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}

}
