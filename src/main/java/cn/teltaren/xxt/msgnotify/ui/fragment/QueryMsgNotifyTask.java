/*
 * Background task that reads the cached rows of the fragment's msgNotifyType. It hands them to the
 * fragment's handler as message 1, so the list is changed only on the main thread.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import android.os.Message;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.db.NotifyListDao;

import com.task.NotifyTask;

import java.sql.SQLException;
import java.util.List;

class QueryMsgNotifyTask extends NotifyTask {
	final TeacherMsgNotifyFragment f;

	QueryMsgNotifyTask(TeacherMsgNotifyFragment f, String name) {
		super(name);
		this.f = f;
	}

	@Override
	public void execute(Object data) {

		List<NotifyListBean> notifyList = null;
		try {
			notifyList = NotifyListDao.init()
					.getNotifyListByType(f.msgNotifyType);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Message 1 is sent even when the query threw, with obj null. The handler then skips the
		// append but still reloads.
		Message msg = f.handler.obtainMessage(1);
		msg.obj = notifyList;
		f.handler.sendMessage(msg);
	}
}
