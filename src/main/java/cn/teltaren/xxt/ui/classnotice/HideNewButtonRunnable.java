/*
 * Hides the activity's new-notice button and its divider line; it changes views, so it must run on
 * the UI thread.
 */
package cn.teltaren.xxt.ui.classnotice;

import android.view.View;

class HideNewButtonRunnable implements Runnable{

	final QTClassNoticeListActivity activity;
	
	HideNewButtonRunnable(QTClassNoticeListActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.newBtn.setVisibility(View.GONE);
		activity.newBtn_line.setVisibility(View.GONE);
	}
}
