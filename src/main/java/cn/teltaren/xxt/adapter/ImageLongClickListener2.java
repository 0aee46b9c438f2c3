/*
 * Reveals the cell's delete mark on a long press and returns true, consuming the press so no click
 * follows.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;

class ImageLongClickListener2 implements View.OnLongClickListener {

	final DynamicImageAdapter self;
	final ImageView markView;

	ImageLongClickListener2(DynamicImageAdapter self, ImageView markView) {
		this.self = self;
		this.markView = markView;
	}

	@Override
	public boolean onLongClick(View view) {
		markView.setVisibility(View.VISIBLE);
		return true;
	}
}
