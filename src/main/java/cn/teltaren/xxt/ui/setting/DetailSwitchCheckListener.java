package cn.teltaren.xxt.ui.setting;

import android.widget.CompoundButton;

class DetailSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingDetailActivity activity;
	DetailSwitchCheckListener(final SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only stores the new state in the application. Unlike the check option, nothing is sent.
		if (isChecked) {
			activity.app.setDraftRetained(true);
		} else {
			activity.app.setDraftRetained(false);
		}
	}
}
