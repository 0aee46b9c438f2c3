/*
 * Background task that loads the stored notify list for the activity's teacherId and posts it to
 * the activity's handler as message 1.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.os.Message;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.db.NotifyListDao;
import com.task.NotifyTask;

import java.sql.SQLException;
import java.util.List;

class ParentLoadListTask extends NotifyTask {

    final ParentMsgNotifyListActivity activity;

    ParentLoadListTask(ParentMsgNotifyListActivity activity, String threadName) {
        super(threadName);
        this.activity = activity;
    }

    @Override
    public void execute(Object obj) {
        List<NotifyListBean> list = null;
        try {
            list = NotifyListDao.init().getNotifyListByTeacherId(activity.teacherId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed query still posts, with a null list, so the handler always gets message 1 from
        // this task.
        Message msg = activity.handler.obtainMessage(1);
        msg.obj = list;
        activity.handler.sendMessage(msg);
    }
}
