/*
 * Deletes a sent group message when its row's option area is tapped. It closes the swipe menu,
 * removes the message from the adapter's list, deletes it from the database, and invalidates the
 * list.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;

class MessageDeleteListener implements View.OnClickListener {
	final SendMsgAdapter adapter;
	final SendGroupsMsgBean message;

	MessageDeleteListener(SendMsgAdapter adapter, SendGroupsMsgBean message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		adapter.listView.hiddenRight(adapter.listView.getMView());
		adapter.messages.remove(message);
		try {
			MessageDao.getInstance().deleteGroupMessage(message);
		} catch (Exception e) {
			// A database failure is only printed; the message stays removed from the list.
			e.printStackTrace();
		}
		adapter.notifyDataSetInvalidated();
	}
}
