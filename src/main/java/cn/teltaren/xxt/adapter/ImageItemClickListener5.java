/*
 * Opens the image pager at the tapped grid cell, passing the row's original-size URLs captured
 * when the row was bound.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener5 implements AdapterView.OnItemClickListener {
	final CampusNewsAdapter4 adapter;
	final String[] imageUrls;

	ImageItemClickListener5(CampusNewsAdapter4 adapter, String[] imageUrls) {
		this.adapter = adapter;
		this.imageUrls = imageUrls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.openImagePager(position, imageUrls);
	}
}
