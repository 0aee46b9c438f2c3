/*
 * Forwards a row click to the adapter's onItemClick with the position captured when the row was
 * bound.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
	final HotTopicLatestAdapter adapter;
	final int position;
	PositionClickListener(HotTopicLatestAdapter a,int position){
		adapter = a;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.onItemClick(position);
	}

}
