/*
 * Puts an asynchronously loaded bitmap into the grid cell whose image view is tagged with the
 * loaded path, and does nothing when the bitmap is null or no cell still carries that tag.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.pic.ImageLoader2;

class ImageLoadCallback implements ImageLoader2.LoadCallback {

	final ImageGridAdapter2 adapter;
	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param adapter
	 */
	ImageLoadCallback(ImageGridAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String path) {
		ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(path);
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

}
