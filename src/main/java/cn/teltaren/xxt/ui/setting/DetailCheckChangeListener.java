package cn.teltaren.xxt.ui.setting;

import android.widget.CompoundButton;

class DetailCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingDetailActivity activity;
	DetailCheckChangeListener(final SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Saves the state in the application first, then sends the same value (10006).
		if (isChecked) {
			activity.app.setMessageEnabled(true);
			activity.requestSwitch(true);
		} else {
			activity.app.setMessageEnabled(false);
			activity.requestSwitch(false);
		}

	}
}
