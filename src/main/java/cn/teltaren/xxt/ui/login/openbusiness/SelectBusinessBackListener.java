/*
 * Finishes OpenBusinessSelectBusinessActivity when its back control is clicked, sending no result
 * or broadcast.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.view.View;

class SelectBusinessBackListener implements View.OnClickListener {
	final OpenBusinessSelectBusinessActivity hostActivity;

	SelectBusinessBackListener(OpenBusinessSelectBusinessActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View v) {
		hostActivity.finish();
	}
}
