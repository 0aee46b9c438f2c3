package cn.teltaren.xxt.msgnotify.ui;

import android.view.View;

import com.task.NotifyTask;

/**
 * After new messages arrived: shows the received tab's mark while unread notices (message type 4)
 * are left, hides it when there are none.
 */
class GdUnreadSyncTask extends NotifyTask {

	final TeacherMsgNotifyListActivityGD activity;

	GdUnreadSyncTask(TeacherMsgNotifyListActivityGD activity, String threadName) {
		super(threadName);
		this.activity = activity;
	}

	@Override
	public void execute(Object obj) {
		final boolean unread = activity.dbHelper.countUnreadByType(4) > 0;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.receiverIcon.setVisibility(unread ? View.VISIBLE : View.GONE);
			}
		});
	}
}
