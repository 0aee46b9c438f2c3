package cn.teltaren.xxt.msgnotify.ui;

import android.os.Message;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.db.NotifyListDao;
import com.task.NotifyTask;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads the cached notices waiting to be sent (type 4) and hands them to the handler as what 2,
 * which shows them and then asks the server for the first page.
 */
class WaitLoadTask extends NotifyTask {

	final WaitToSendMsgNotifyListActivity activity;

	WaitLoadTask(WaitToSendMsgNotifyListActivity activity, String threadName) {
		super(threadName);
		this.activity = activity;
	}

	@Override
	public void execute(Object obj) {
		List<NotifyListBean> list = null;
		try {
			list = NotifyListDao.init().getNotifyListByType(4);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Message msg = activity.handler.obtainMessage(2);
		msg.obj = list;
		activity.handler.sendMessage(msg);
	}
}
