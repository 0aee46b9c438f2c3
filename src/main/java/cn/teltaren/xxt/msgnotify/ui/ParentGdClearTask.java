/*
 * Background task that asks MessageDao to mark messages of type 4 as read; any exception is
 * printed and swallowed, so the caller gets no failure signal.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.db.MessageDao;
import com.task.NotifyTask;

class ParentGdClearTask extends NotifyTask {

    final ParentMsgNotifyListActivityGD gd;

    ParentGdClearTask(ParentMsgNotifyListActivityGD gd, String threadName) {
        super(threadName);
        this.gd = gd;
    }

    @Override
    public void execute(Object obj) {
        try {
            MessageDao.getInstance().markTypeRead(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
