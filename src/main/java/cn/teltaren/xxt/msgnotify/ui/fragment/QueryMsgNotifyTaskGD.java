/*
 * Background task that reads the cached rows of the fragment's msgType and sets every row's isRead
 * to 1. It then posts them to the fragment's handler as message 1 so the main thread can append
 * them.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import android.os.Message;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.db.NotifyListDao;

import com.task.NotifyTask;

import java.sql.SQLException;
import java.util.List;

class QueryMsgNotifyTaskGD extends NotifyTask {
	final TeacherMsgNotifyFragmentGD f;

	QueryMsgNotifyTaskGD(TeacherMsgNotifyFragmentGD f, String name) {
		super(name);
		this.f = f;
	}

	@Override
	public void execute(Object data) {

		List<NotifyListBean> notifyList = null;
		try {
			notifyList = NotifyListDao.init()
					.getNotifyListByType(f.msgType);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		//已经获取完列表，直接标记为已读
		if (notifyList != null) {
			for(NotifyListBean notice:notifyList){
				notice.setIsRead(1);
			}
		}

		// If the query threw, this is sent with obj null. MsgNotifyGDHandler then skips the append
		// but still requests the first page.
		Message msg = f.handler.obtainMessage(1);
		msg.obj = notifyList;
		f.handler.sendMessage(msg);
	}
	
	
}
