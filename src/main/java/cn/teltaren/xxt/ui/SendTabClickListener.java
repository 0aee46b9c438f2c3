/*
 * Switches the message screen to box type 2 and reloads its list; ReceiveTabClickListener does the
 * same for box type 1.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class SendTabClickListener implements View.OnClickListener {
	SendTabClickListener(ShowMsgAndSmsActivity activity) {
		super();
		this.activity = activity;
	}

	ShowMsgAndSmsActivity activity;

	@Override
	public void onClick(View v) {
		activity.boxType = 2;
		activity.loadMessages();
	}
}
