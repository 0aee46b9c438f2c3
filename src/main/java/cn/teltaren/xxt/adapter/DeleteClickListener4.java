/*
 * Removes the image at the index captured when the cell was bound, then refreshes the grid so
 * every cell rebinds with its new position.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class DeleteClickListener4 implements View.OnClickListener {

	final DynamicImageAdapter self;
	final int position;

	DeleteClickListener4(DynamicImageAdapter self, int position) {
		this.self = self;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		self.images.remove(position);
		self.notifyDataSetChanged();
	}
}
