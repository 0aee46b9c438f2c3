package cn.teltaren.xxt.ui.setting;

import android.widget.CompoundButton;

class DetailSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingDetailActivity activity;
	DetailSwitchCheckListener(final SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only stores the new state in config. Unlike the check option, no callback follows.
		if (isChecked) {
			activity.config.setSwitchOptionEnabled(true);
		} else {
			activity.config.setSwitchOptionEnabled(false);
		}
	}
}
