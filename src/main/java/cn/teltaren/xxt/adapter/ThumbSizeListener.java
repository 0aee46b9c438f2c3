/*
 * Copies a cell's measured width and height into the adapter's shared thumbSize, so later bitmap
 * loads ask for the measured size instead of 70 by 70.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.ui.pic.MyImageView;

class ThumbSizeListener implements MyImageView.OnMeasureListener {

	final DynamicImageAdapter2 adapter;

	ThumbSizeListener(DynamicImageAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onMeasured(int width, int height) {
		adapter.thumbSize.set(width, height);
	}
}
