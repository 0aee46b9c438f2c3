/*
 * Switches the message screen to box type 1 and reloads its list; SendTabClickListener does the
 * same for box type 2.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class ReceiveTabClickListener implements View.OnClickListener {
	ReceiveTabClickListener(ShowMsgAndSmsActivity activity) {
		super();
		this.activity = activity;
	}

	ShowMsgAndSmsActivity activity;

	@Override
	public void onClick(View v) {
		activity.boxType = 1;
		activity.loadMessages();
	}
}
