/*
 * Background task that replaces the rows stored for the activity's teacherId with the activity's
 * current notifyList, logging the insert count or the error.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.db.NotifyListDao;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;
import com.task.NotifyTask;

import java.sql.SQLException;

class ParentSaveListTask extends NotifyTask {

    final ParentMsgNotifyListActivity activity;

    ParentSaveListTask(ParentMsgNotifyListActivity activity, String threadName) {
        super(threadName);
        this.activity = activity;
    }

    @Override
    public void execute(Object obj) {
        // Rows for teacherId are cleared first, then notifyList is written. A failed delete
        // skips the insert.
        try {
            NotifyListDao.init().deleteNotifyListByTeacherId(activity.teacherId);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        try {
            // notifyList is read when the task runs, so it saves whatever the list holds at that
            // moment, including items appended after the task was queued.
            NotifyListDao.init().saveNotifyListForTeacher(activity.notifyList, activity.teacherId);
            NotifyLog.logDebugObject(activity, "insert db list size : " + activity.notifyList.size());
        } catch (SQLException e) {
            // Insert failures are only logged; the teacher's rows deleted above stay deleted.
            NotifyLog.logDebugObject(activity, "insert db err: " + e.toString());
            e.printStackTrace();
        }
    }
}
