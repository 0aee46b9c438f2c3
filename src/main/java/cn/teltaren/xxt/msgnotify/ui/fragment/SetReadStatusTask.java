package cn.teltaren.xxt.msgnotify.ui.fragment;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;
import com.task.NotifyTask;

import java.util.List;

/**
 * Sets each received notice's read flag from its type 4 message record (no record counts as read),
 * then asks the fragment's handler to redraw (what 2).
 */
class SetReadStatusTask extends NotifyTask {

	final TeacherMsgNotifyFragmentGD f;

	SetReadStatusTask(TeacherMsgNotifyFragmentGD f, String threadName) {
		super(threadName);
		this.f = f;
	}

	@Override
	public void execute(Object obj) {
		@SuppressWarnings("unchecked")
		List<NotifyListBean> list = (List<NotifyListBean>) obj;
		if (list != null) {
			for (NotifyListBean bean : list) {
				SendGroupsMsgBean msgBean = null;
				try {
					msgBean = MessageDao.getInstance().findByTypeAndTid(4, String.valueOf(bean.getMsgId()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				bean.setIsRead(msgBean != null ? msgBean.getIsReaded() : 1);
			}
		}
		f.handler.sendEmptyMessage(2);
	}
}
