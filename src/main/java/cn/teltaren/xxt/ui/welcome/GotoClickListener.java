/*
 * Closes the welcome screen: a click on the goto button goes through the activity's back handling.
 */
package cn.teltaren.xxt.ui.welcome;

import android.view.View;

class GotoClickListener implements View.OnClickListener {
	final WelcomeToActivity activity;

	GotoClickListener(WelcomeToActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
