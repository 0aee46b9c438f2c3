/*
 * Main-thread handler for TeacherMsgNotifyFragment. Message 1 carries the cached rows from
 * QueryMsgNotifyTask; a non-empty result is appended to notifyItems, the adapter redraws and
 * reload runs. Any other what value is ignored.
 */
package cn.teltaren.xxt.msgnotify.ui.fragment;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;

import java.util.List;

class MsgNotifyHandler extends Handler {
	final TeacherMsgNotifyFragment f;

	MsgNotifyHandler(TeacherMsgNotifyFragment f) {
		super();
		this.f = f;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			/**<pre>
			 * 查询本地数据库完成，刷新列表后重新加载
			 * </pre>**/
			@SuppressWarnings("unchecked")
			List<NotifyListBean> notifyList = (List<NotifyListBean>) msg
					.obj;
			if (notifyList != null && notifyList.size() > 0) {
				f.notifyItems.addAll(notifyList);
				NotifyLog.logDebugObject(f, "query data, list size = "
						+ notifyList.size());
			}
			// Runs even for a null or empty result, so reload still happens after a failed query.
			f.adapter.notifyDataSetChanged();
			f.reload();
			break;
		}
	}
}
