/*
 * Background task that loads the type 1 notify list from the database, flags each entry as read,
 * and hands the list to the activity's handler as message 1.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.os.Message;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.db.NotifyListDao;
import com.task.NotifyTask;

import java.sql.SQLException;
import java.util.List;

class ParentGdLoadReadStateTask extends NotifyTask {

    final ParentMsgNotifyListActivityGD gd;

    ParentGdLoadReadStateTask(ParentMsgNotifyListActivityGD gd, String threadName) {
        super(threadName);
        this.gd = gd;
    }

    @Override
    public void execute(Object obj) {
        List<NotifyListBean> list = null;
        try {
            list = NotifyListDao.init().getNotifyListByType(1);
            for (NotifyListBean bean : list) {
                bean.setIsRead(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The message is sent even when the query threw, carrying a null list, so the handler
        // still gets message 1.
        Message msg = gd.handler.obtainMessage(1);
        msg.obj = list;
        gd.handler.sendMessage(msg);
    }
}
