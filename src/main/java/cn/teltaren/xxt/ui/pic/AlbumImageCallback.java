/*
 * Puts a decoded cover into the album grid cell whose tag still equals its path, and drops null
 * results and results for cells already reused.
 */
package cn.teltaren.xxt.ui.pic;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AlbumImageCallback implements ImageLoader2.LoadCallback {
	final AlbumAdapter adapter;

	AlbumImageCallback(AlbumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String path) {
		ImageView iv = (ImageView) adapter.gridView.findViewWithTag(path);
		if (bitmap != null && iv != null) {
			iv.setImageBitmap(bitmap);
		}
	}
}
