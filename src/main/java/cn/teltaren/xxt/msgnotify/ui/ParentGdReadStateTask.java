/*
 * Background task that copies read flags from stored type 4 messages onto notify-list beans,
 * matching each bean's msgId to a message tid, then asks the handler to redraw with message 2.
 */
package cn.teltaren.xxt.msgnotify.ui;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;
import com.task.NotifyTask;

import java.util.List;

class ParentGdReadStateTask extends NotifyTask {

    final ParentMsgNotifyListActivityGD gd;

    ParentGdReadStateTask(ParentMsgNotifyListActivityGD gd, String threadName) {
        super(threadName);
        this.gd = gd;
    }

    @Override
    public void execute(Object obj) {
        // Unchecked cast: the task argument must be a List of NotifyListBean, or null.
        List<NotifyListBean> list = (List<NotifyListBean>) obj;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                NotifyListBean bean = list.get(i);
                SendGroupsMsgBean sendGroupsMsgBean = null;
                try {
                    sendGroupsMsgBean = MessageDao.getInstance().findByTypeAndTid(4,
                            String.valueOf(bean.getMsgId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed lookup or a missing message counts as read, e.g. a bean whose msgId
                // matches no stored tid gets isRead 1.
                if (sendGroupsMsgBean != null) {
                    bean.setIsRead(sendGroupsMsgBean.getIsReaded());
                } else {
                    bean.setIsRead(1);
                }
            }
        }
        gd.handler.sendEmptyMessage(2);
    }
}
