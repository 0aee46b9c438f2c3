/*
 * Click listener that closes the given MyCircleListActivity, whatever view was clicked.
 */
package cn.teltaren.xxt.ui.circle;

import android.view.View;

class MyCircleListBackListener implements View.OnClickListener {
	
	final MyCircleListActivity activity;

	MyCircleListBackListener(MyCircleListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.finish();
	}
}
