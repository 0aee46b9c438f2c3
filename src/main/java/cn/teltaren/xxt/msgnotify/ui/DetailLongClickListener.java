package cn.teltaren.xxt.msgnotify.ui;

import android.view.View;

/**
 * A long press on the notice text offers to copy it.
 */
class DetailLongClickListener implements View.OnLongClickListener {

	final TeacherMsgNotifyDetailActivity activity;

	DetailLongClickListener(TeacherMsgNotifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.showCopyMenu();
		return true;
	}
}
