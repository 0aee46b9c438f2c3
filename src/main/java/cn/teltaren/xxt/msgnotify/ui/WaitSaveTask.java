/*
 * Background task that overwrites the local cache of pending type 4 notices with the activity's
 * current notifyList.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.db.NotifyListDao;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;
import com.task.NotifyTask;

import java.sql.SQLException;

/**
 * Replaces the cached notices waiting to be sent (type 4) with the list now shown.
 */
class WaitSaveTask extends NotifyTask {

	final WaitToSendMsgNotifyListActivity activity;

	WaitSaveTask(WaitToSendMsgNotifyListActivity activity, String threadName) {
		super(threadName);
		this.activity = activity;
	}

	@Override
	public void execute(Object obj) {
		try {
			// Deleting first keeps old cached rows from sitting beside the new ones; a database
			// error is logged and printed, not thrown.
			NotifyListDao.init().deleteNotifyListByType(4);
			NotifyListDao.init().saveNotifyListForType(activity.notifyList, 4);
		} catch (SQLException e) {
			NotifyLog.logError(activity, "insert db err: " + e.toString());
			e.printStackTrace();
		}
	}
}
