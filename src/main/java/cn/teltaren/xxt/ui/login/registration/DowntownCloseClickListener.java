/*
 * Finishes the district-selection screen when its close view is tapped, sending no result or
 * broadcast.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.view.View;

/**
 * 选择区县
 * */
class DowntownCloseClickListener implements View.OnClickListener {
	final RegistrationSelectDowntownActivity activity;
	DowntownCloseClickListener(RegistrationSelectDowntownActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
