/*
 * Hides the new-notice button and its divider line. It is posted through runOnUiThread because the
 * JavaScript bridge that triggers it runs off the UI thread.
 */
package cn.teltaren.xxt.ui.schoolnotice;

import android.view.View;

class HideNewButtonRunnable implements Runnable {

	final QTSchoolNoticeListActivity activity;
	
	HideNewButtonRunnable(QTSchoolNoticeListActivity qtSchoolNoticeListActivity) {
		activity = qtSchoolNoticeListActivity;
	}

	@Override
	public void run() {
		activity.newBtn.setVisibility(View.GONE);
		activity.newBtn_line.setVisibility(View.GONE);
	}

}
