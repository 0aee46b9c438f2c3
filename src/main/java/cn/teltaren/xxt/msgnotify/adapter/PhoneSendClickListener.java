/*
 * Forwards a phone-button click to the person adapter's handler as message 2, with the view's tag,
 * the row's person, as the message object.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.os.Message;
import android.view.View;

class PhoneSendClickListener implements View.OnClickListener {
	final NotifyPersonAdapter adapter;

	PhoneSendClickListener(NotifyPersonAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(android.view.View v) {
	
		Message message = adapter.handler.obtainMessage(2);
		message.obj = v.getTag();
		adapter.handler.sendMessage(message);
		
	}
}
