/*
 * Background task that rewrites the cache for the fragment's msgType. It deletes all rows of that
 * type, then saves the list given to the constructor; save errors are logged and printed, not
 * rethrown.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import cn.teltaren.xxt.db.NotifyListDao;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;

import com.task.NotifyTask;

import java.sql.SQLException;
import java.util.List;

class SaveNotifyListTaskGD extends NotifyTask {
	final TeacherMsgNotifyFragmentGD f;
	/**
	 * Raw List handed to saveNotifyListForType as is. The fragment passes its own notifyList, so
	 * this holds the live list, not a snapshot.
	 */
	final List notifyList;

	SaveNotifyListTaskGD(TeacherMsgNotifyFragmentGD f, String name,
			List notifyList) {
		super(name);
		this.f = f;
		this.notifyList = notifyList;
	}

	@Override
	public void execute(Object data) {
		try {
			// A failed delete is printed and skips the insert below.
			NotifyListDao.init().deleteNotifyListByType(f.msgType);
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}

		try {
			NotifyListDao.init().saveNotifyListForType(notifyList, f.msgType);
			NotifyLog.logDebugObject(f,
					"insert db list size : " + notifyList.size());
		} catch (SQLException e) {
			NotifyLog.logDebugObject(f, "insert db err: " + e.toString());
			e.printStackTrace();
		}
	}
}
