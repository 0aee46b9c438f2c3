/*
 * Finishes the school-selection screen when its close view is tapped, sending no result or
 * broadcast.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.view.View;

/**
 * 选择学校
 * */
class SchoolCloseClickListener implements View.OnClickListener {
	final RegistrationSelectSchoolActivity activity;
	SchoolCloseClickListener(RegistrationSelectSchoolActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
