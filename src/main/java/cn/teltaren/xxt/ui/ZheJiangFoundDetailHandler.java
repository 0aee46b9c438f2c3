/*
 * Updates the found detail screen from messages: what 1 shows the loaded details, what 5 sets the
 * order button's look and whether it is enabled.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.R;

class ZheJiangFoundDetailHandler extends Handler {
	final ZheJiangFoundDetailActivity activity;

	ZheJiangFoundDetailHandler(
			ZheJiangFoundDetailActivity act) {
		activity = act;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.showDetails();
		} else if (msg.what == 5) {
			// The button is enabled only when businessCanItems is not empty and the current role's
			// user type is not 1; otherwise it gets the second drawable and is disabled.
			if (activity.businessCanItems.size() > 0
					&& BaseApplication.getCurrentRole().getUserType() != 1) {
				activity.orderButton
						.setBackgroundResource(R.drawable.found_red_button);
				activity.orderButton.setEnabled(true);
			} else {
				activity.orderButton
						.setBackgroundResource(R.drawable.found_red_button2);
				activity.orderButton.setEnabled(false);
			}
		}
	}
}
