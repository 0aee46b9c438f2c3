/*
 * On a long press of a message text, opens a dialog holding one text entry built by the adapter
 * and wires that entry to a CopyClickListener for this message.
 */
package cn.teltaren.xxt.adapter;

import android.app.Dialog;
import android.view.View;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

class CopyLongClickListener implements View.OnLongClickListener {

	final HistoryMsgAdapter self;
	final SendGroupsMsgBean message;

	CopyLongClickListener(HistoryMsgAdapter self, SendGroupsMsgBean message) {
		this.self = self;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View v) {
		View view = self.createTextView(self.context, "复制");
		Dialog dialog = self.createDialog(self.context, view);
		view.setOnClickListener(new CopyClickListener(this, dialog));
		dialog.show();
		// Returning false reports the long press as not consumed.
		return false;
	}
}
