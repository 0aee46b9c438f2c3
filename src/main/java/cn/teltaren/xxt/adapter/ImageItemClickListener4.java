/*
 * Opens the image pager at the tapped cell, passing the post's original-size URLs so the cell
 * position indexes into that array.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener4 implements AdapterView.OnItemClickListener {

	final CampusNewsAdapter3 adapter;
	final String[] imageUrls;
	ImageItemClickListener4(CampusNewsAdapter3 adapter, String[] imageUrls){
		this.adapter = adapter;
		this.imageUrls = imageUrls;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.openImagePager(position,imageUrls);
	}

}
