/*
 * Applies a bitmap delivered by ImageLoader2 to the grid cell whose tag equals the given tag,
 * which is the file path set in getView. A null bitmap, or a tag that no cell in the grid carries
 * any more, is ignored.
 */
package cn.teltaren.xxt.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.pic.ImageLoader2;

class ImageLoadListener implements ImageLoader2.LoadCallback {

	final DynamicImageAdapter2 adapter;

	ImageLoadListener(DynamicImageAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String tag) {
		ImageView view = (ImageView) adapter.gridView.findViewWithTag(tag);
		if (bitmap != null && view != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
