/*
 * Hides the homework page's new button and its divider line; QTHomeWorkActivity posts it through
 * runOnUiThread from its JavaScript bridge.
 */
package cn.teltaren.xxt.ui.homeworkh5;

import android.view.View;

class HideNewButtonTask implements Runnable {
	
	final QTHomeWorkActivity activity;
	
	HideNewButtonTask(QTHomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.newBtn.setVisibility(View.GONE);
		activity.newBtn_line.setVisibility(View.GONE);
	}

}
