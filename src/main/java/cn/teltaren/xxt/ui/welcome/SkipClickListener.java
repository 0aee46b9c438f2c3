/*
 * Handles the skip button: a click leaves the welcome screen through the activity's back handling,
 * which finishes it with a custom transition.
 */
package cn.teltaren.xxt.ui.welcome;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * 跳过
 */
class SkipClickListener implements View.OnClickListener {
	final WelcomeToActivity activity;

	SkipClickListener(WelcomeToActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
