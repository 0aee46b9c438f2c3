/*
 * Sends the current search box text to AppApi.searchByKeyword, passing the activity, and shows the
 * progress bar; SearchTextWatcher2 posts this task after a one-second pause in typing.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.api.cp.AppApi;

class StudySearchRunnable implements Runnable {
	StudySearchRunnable(StudyActivity activity) {
		super();
		this.activity = activity;
	}

	StudyActivity activity;

	@Override
	public void run() {
		AppApi.getInstance().searchByKeyword(activity,
				activity.searchEditText.getText().toString(), activity);
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
