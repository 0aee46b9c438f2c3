package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.view.View;

class OptionClickListener implements View.OnClickListener {
	final LeaveAdapter adapter;
	final AlertDialog dialog;
	final int position;

	OptionClickListener(LeaveAdapter adapter, int position, AlertDialog dialog) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Position 1 sends option 1, and every other position, 0 included, sends option 2.
		// pendingPosition is stored before submitLeaveAudit runs.
		if (1 == position) {
			adapter.pendingPosition = 1;
			adapter.submitLeaveAudit(adapter.currentLeave.getId(), 1);
		} else {
			adapter.pendingPosition = 2;
			adapter.submitLeaveAudit(adapter.currentLeave.getId(), 2);
		}
		// The dialog closes only after submitLeaveAudit returns.
		dialog.dismiss();
	}
}
