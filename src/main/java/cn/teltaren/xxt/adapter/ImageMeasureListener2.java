/*
 * Copies each measured width and height into the adapter's shared size point, so the latest
 * measurement wins.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.ui.pic.MyImageView;

class ImageMeasureListener2 implements MyImageView.OnMeasureListener {

	final DynamicImageAdapter self;

	ImageMeasureListener2(DynamicImageAdapter self) {
		this.self = self;
	}

	@Override
	public void onMeasured(int width, int height) {
		self.size.set(width, height);
	}
}
