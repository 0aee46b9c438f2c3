/*
 * Removes the image at the position captured when its cell was bound, then redraws the grid, so
 * every later image moves down one index.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class ImageDeleteListener2 implements View.OnClickListener {
	final DynamicImageAdapter2 adapter;
	final int position;
	ImageDeleteListener2(DynamicImageAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.images.remove(position);
		adapter.notifyDataSetChanged();
	}
}
