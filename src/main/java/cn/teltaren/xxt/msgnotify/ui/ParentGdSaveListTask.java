/*
 * Background task that replaces the stored type 1 notify list with the list handed in at
 * construction, logging the outcome through NotifyLog.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.db.NotifyListDao;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;
import com.task.NotifyTask;

import java.sql.SQLException;
import java.util.List;

class ParentGdSaveListTask extends NotifyTask {

    final ParentMsgNotifyListActivityGD activity;
    /**
     * This list, given when the task is built, is what gets saved; the execute argument is
     * ignored.
     */
    final List list;

    ParentGdSaveListTask(ParentMsgNotifyListActivityGD activity, String threadName, List list) {
        super(threadName);
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void execute(Object obj) {
        // Rows of type 1 are cleared first, then the list is written. A failed delete skips the
        // insert.
        try {
            NotifyListDao.init().deleteNotifyListByType(1);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        try {
            NotifyListDao.init().saveNotifyListForType(list, 1);
            NotifyLog.logDebugObject(activity, "insert db list size : " + activity.notifyList.size());
        } catch (SQLException e) {
            // Insert errors are only logged, and the type 1 rows deleted above stay deleted.
            NotifyLog.logDebugObject(activity, "insert db err: " + e.toString());
            e.printStackTrace();
        }
    }
}
