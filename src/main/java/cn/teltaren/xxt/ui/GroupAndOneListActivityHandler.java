/*
 * Refreshes the conversation list. On what 1 it shows the activity's current displayMsgs; on what
 * 2 it first reloads them from MessageDao.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.db.MessageDao;

class GroupAndOneListActivityHandler extends Handler {
	final GroupAndOneListActivity activity;

	GroupAndOneListActivityHandler(GroupAndOneListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 消息处理函数
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			if (null != activity.displayMsgs ) {
				activity.listAdapter.setMessages(activity.displayMsgs);
				activity.listAdapter.notifyDataSetChanged();
			}
		} else if (msg.what == 2) {
			try {
				// The guangdong package lists group conversations with argument 0, and every other
				// package with 1.
				if(activity.pkName.equals("cn.teltaren.xxt.guangdong")){
					activity.displayMsgs = MessageDao.getInstance()
							.listGroupConversations(0);
				}else{
					activity.displayMsgs = MessageDao.getInstance()
							.listGroupConversations(1);
				}

			} catch (Exception e) { 
				e.printStackTrace();
			}
			// If the load throws, the old displayMsgs stay and are shown again; a null list leaves
			// the adapter untouched.
			if (null != activity.displayMsgs) {
				activity.listAdapter.setMessages(activity.displayMsgs);
				
				activity.listAdapter.notifyDataSetChanged();
			}
		} 
	}
}
