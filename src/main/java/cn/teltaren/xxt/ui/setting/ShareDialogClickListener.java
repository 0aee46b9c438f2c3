/*
 * Click listener for the share popup that dismisses the popup whichever button was pressed.
 */
package cn.teltaren.xxt.ui.setting;

import android.view.View;

import cn.teltaren.xxt.R;

class ShareDialogClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;
	ShareDialogClickListener(final SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sharePopupWindow.dismiss();
		if (v.getId() == R.id.btn_cancel_share) {

		}
	}
}
