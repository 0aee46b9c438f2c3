/*
 * Delivers an asynchronously loaded thumbnail to the grid cell whose tag equals the load's tag;
 * nothing happens when the bitmap is null or no cell carries that tag any longer.
 */
package cn.teltaren.xxt.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.pic.ImageLoader2;

class ThumbLoadCallback implements ImageLoader2.LoadCallback {

	final DynamicImageAdapter self;

	ThumbLoadCallback(DynamicImageAdapter self) {
		this.self = self;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String tag) {
		ImageView iv = (ImageView) self.gridView.findViewWithTag(tag);
		if (bitmap != null && iv != null) {
			iv.setImageBitmap(bitmap);
		}
	}
}
