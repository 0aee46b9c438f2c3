/*
 * Forwards a tap in a reply's image grid to ReplyListAdapter.openImages, with the tapped position
 * and the URL array captured when the row was bound.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.AdapterView;

class ReplyImageClickListener implements  AdapterView.OnItemClickListener{
	
	private final ReplyListAdapter adapter;
	
	private final String[] imageUrls;
	
	ReplyImageClickListener(ReplyListAdapter adapter,String[] imageUrls){
		this.adapter = adapter;
		this.imageUrls = imageUrls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		adapter.openImages(position, imageUrls);
		
	}


	
}
