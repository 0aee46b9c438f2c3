/*
 * Finishes OpenBusinessSelectCityActivity on click, sending no result or broadcast.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.view.View;

class SelectCityBackListener implements View.OnClickListener {
	final OpenBusinessSelectCityActivity hostActivity;

	SelectCityBackListener(OpenBusinessSelectCityActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View v) {
		hostActivity.finish();
	}
}
