package cn.teltaren.xxt.ui.setting;

import android.widget.CompoundButton;

class DetailCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingDetailActivity activity;
	DetailCheckChangeListener(final SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Saves the state to config first, then passes the same value to the activity.
		if (isChecked) {
			activity.config.setCheckOptionEnabled(true);
			activity.onCheckOptionChanged(true);
		} else {
			activity.config.setCheckOptionEnabled(false);
			activity.onCheckOptionChanged(false);
		}

	}
}
