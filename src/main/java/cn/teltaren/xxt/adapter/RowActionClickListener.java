/*
 * Click handler that closes the swiped row at a fixed position in the adapter's SwipeListView and
 * then dismisses that row.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class RowActionClickListener implements View.OnClickListener {
	final PackageRowAdapter adapter;
	final int position;

	RowActionClickListener(PackageRowAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.swipeListView.closeAnimate(position);
		adapter.swipeListView.dismiss(position);
	}

	
}
