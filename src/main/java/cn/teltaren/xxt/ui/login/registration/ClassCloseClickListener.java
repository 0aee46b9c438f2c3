/*
 * Finishes the class-selection screen when its close view is tapped, sending no result or
 * broadcast.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.view.View;

/**
 * 选择班级
 * */
class ClassCloseClickListener implements View.OnClickListener {
	final RegistrationSelectClassActivity activity;
	ClassCloseClickListener(RegistrationSelectClassActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
