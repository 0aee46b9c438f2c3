/*
 * Background task that removes the stored notify-list rows of type 4 for one message id, logging
 * through NotifyLog if the database delete fails.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.db.NotifyListDao;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;
import com.task.NotifyTask;

import java.sql.SQLException;

class DeleteMsgNotifyTask extends NotifyTask {

    final WaitToSendMsgNotifyListActivity activity;

    DeleteMsgNotifyTask(WaitToSendMsgNotifyListActivity activity, String threadName) {
        super(threadName);
        this.activity = activity;
    }

    @Override
    public void execute(Object obj) {
        // The task argument must be the message id as a String; any other type throws
        // ClassCastException here.
        String msgId = (String) obj;
        try {
            NotifyListDao.init().deleteNotifyListByTypeAndMsgId(4, msgId);
        } catch (SQLException e) {
            NotifyLog.logError(activity, "deleteMsgNotifyBean fail!");
            e.printStackTrace();
        }
    }
}
