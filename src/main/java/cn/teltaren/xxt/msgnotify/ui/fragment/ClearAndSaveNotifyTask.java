/*
 * Background task that replaces the cached notice rows for the fragment's msgNotifyType. It
 * deletes every row of that type, then saves the fragment's current notifyItems under the same
 * type.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import cn.teltaren.xxt.db.NotifyListDao;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;

import com.task.NotifyTask;

import java.sql.SQLException;

class ClearAndSaveNotifyTask extends NotifyTask {
	final TeacherMsgNotifyFragment f;

	ClearAndSaveNotifyTask(TeacherMsgNotifyFragment f, String name) {
		super(name);
		this.f = f;
	}

	@Override
	public void execute(Object data) {
		try {
			// A failed delete is printed and skips the save.
			NotifyListDao.init().deleteNotifyListByType(f.msgNotifyType);
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}

		// Runs only after a successful delete. The list saved is the fragment's notifyItems as it
		// stands when this line runs.
		try {
			NotifyListDao.init().saveNotifyListForType(f.notifyItems,
					f.msgNotifyType);
			NotifyLog.logDebugObject(f, "insert db list size : "
					+ f.notifyItems.size());
		} catch (SQLException e) {
			NotifyLog.logDebugObject(f, "insert db err: " + e.toString());
			e.printStackTrace();
		}
	}
}
