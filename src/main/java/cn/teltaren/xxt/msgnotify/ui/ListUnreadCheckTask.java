package cn.teltaren.xxt.msgnotify.ui;

import android.view.View;

import com.task.NotifyTask;

/**
 * Counts the unread notices (message type 4). On the received tab they are shown already, so the
 * handler's what 6 marks them read; on another tab the received tab's mark is shown.
 */
class ListUnreadCheckTask extends NotifyTask {

	final TeacherMsgNotifyListActivity activity;

	ListUnreadCheckTask(TeacherMsgNotifyListActivity activity, String threadName) {
		super(threadName);
		this.activity = activity;
	}

	@Override
	public void execute(Object obj) {
		if (activity.dbHelper.countUnreadByType(4) <= 0) {
			return;
		}
		if (activity.currentTab == 0) {
			activity.handler.sendEmptyMessage(6);
		} else {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					activity.receiverIcon.setVisibility(View.VISIBLE);
				}
			});
		}
	}
}
