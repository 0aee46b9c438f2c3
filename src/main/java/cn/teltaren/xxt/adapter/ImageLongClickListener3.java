/*
 * On a long press, shows the delete mark captured for that cell. Returning true consumes the
 * press, so no click follows it.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;

class ImageLongClickListener3 implements View.OnLongClickListener {

	final DynamicImageAdapter2 adapter;
	final ImageView imageView;

	ImageLongClickListener3(DynamicImageAdapter2 adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public boolean onLongClick(View view) {
		imageView.setVisibility(View.VISIBLE);
		return true;
	}
}
