/*
 * Main-thread handler for TeacherMsgNotifyFragmentGD. Message 1 carries the rows read from the
 * cache by QueryMsgNotifyTaskGD; they are appended to the fragment's list, the adapter redraws and
 * the first page is requested. Message 2 only redraws.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;

import java.util.List;

class MsgNotifyGDHandler extends Handler {
	final TeacherMsgNotifyFragmentGD f;

	MsgNotifyGDHandler(TeacherMsgNotifyFragmentGD f) {
		super();
		this.f = f;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			/**<pre>
			 * 查询本地数据库完成，刷新列表后请求第一页
			 * </pre>**/
			@SuppressWarnings("unchecked")
			List<NotifyListBean> notifyList = (List<NotifyListBean>) msg.obj;
			if (notifyList != null && notifyList.size() > 0) {
				f.notifyList.addAll(notifyList);
				NotifyLog.logDebugObject(f, "query data, list size = "
						+ notifyList.size());
			}
			// Redraw and reload run even for a null or empty result, so the first network page is
			// still requested after a failed read.
			f.adapter.notifyDataSetChanged();
			f.reloadFirstPage();
			break;
		case 2:
			f.adapter.notifyDataSetChanged();
			break;
		}
	}
}
