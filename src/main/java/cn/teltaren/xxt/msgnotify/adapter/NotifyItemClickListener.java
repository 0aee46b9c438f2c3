/*
 * Click listener for a row's cancel button: it wraps the bound bean in a message with what 1 and
 * hands it straight to the adapter handler's handleMessage, so it runs at once instead of being
 * queued.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.os.Message;
import android.view.View;

import cn.teltaren.xxt.bean.NotifyListBean;

class NotifyItemClickListener implements View.OnClickListener {

	final NotifyListAdapter2 adapter;
	final NotifyListBean bean;

	NotifyItemClickListener(NotifyListAdapter2 adapter, NotifyListBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Message msg = adapter.handler.obtainMessage(1);
		msg.obj = bean;
		adapter.handler.handleMessage(msg);
	}

}
