package cn.teltaren.xxt.msgnotify.ui;

import android.view.View;

/**
 * The cancel button of a notice waiting to be sent: asks before cancelling it.
 */
class DetailActionClickListener implements View.OnClickListener {

	final TeacherMsgNotifyDetailActivity activity;

	DetailActionClickListener(TeacherMsgNotifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCancelDialog(activity);
	}
}
