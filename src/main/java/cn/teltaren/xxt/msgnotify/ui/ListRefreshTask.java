package cn.teltaren.xxt.msgnotify.ui;

import com.task.NotifyTask;

/**
 * Marks every notice (message type 4) read in the local database.
 */
class ListRefreshTask extends NotifyTask {

	final TeacherMsgNotifyListActivity activity;

	ListRefreshTask(TeacherMsgNotifyListActivity activity, String threadName) {
		super(threadName);
		this.activity = activity;
	}

	@Override
	public void execute(Object obj) {
		activity.dbHelper.markTypeRead(4);
	}
}
