/*
 * Closes the downtown selection screen by finishing the activity that created this listener when
 * the clicked view is tapped.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.view.View;

class DowntownCloseClickListener implements View.OnClickListener {
	final OpenBusinessSelectDowntownActivity activity;

	DowntownCloseClickListener(OpenBusinessSelectDowntownActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
