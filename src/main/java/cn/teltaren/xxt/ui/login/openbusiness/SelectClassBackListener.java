/*
 * Finishes OpenBusinessSelectClassActivity on click, sending no result or broadcast.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.view.View;

class SelectClassBackListener implements View.OnClickListener {
	final OpenBusinessSelectClassActivity hostActivity;

	SelectClassBackListener(OpenBusinessSelectClassActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View v) {
		hostActivity.finish();
	}
}
