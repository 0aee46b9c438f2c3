/*
 * Stores a cover view's measured width and height into the adapter's shared imageSize.
 */
package cn.teltaren.xxt.ui.pic;

class AlbumSizeListener implements MyImageView.OnMeasureListener {
	final AlbumAdapter adapter;

	AlbumSizeListener(AlbumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onMeasured(int w, int h) {
		adapter.imageSize.set(w, h);
	}
}
