/*
 * Opens the image pager for one row's grid, passing the tapped index and the row's original-size
 * URL array captured at bind time to showImages.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener3 implements AdapterView.OnItemClickListener
{
	ImageItemClickListener3(CampusNewsAdapter2 adapter ,String imageUrls[])
	{
		this.adapter = adapter;
		this.imageUrls = imageUrls;
	}

	public void onItemClick(AdapterView<?> parent , View view, int i, long l)
	{
		adapter.showImages(i, imageUrls);
	}
	
	final CampusNewsAdapter2 adapter;
	final String imageUrls[];
}
