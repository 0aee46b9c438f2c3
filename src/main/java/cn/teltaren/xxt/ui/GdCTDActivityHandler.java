/*
 * Main-thread handler for the conference call activity. On what 1 it ends the update, shows a
 * success toast and closes the activity. On what 2 it appends an empty contact row to the list.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.ContactsInformation;

class GdCTDActivityHandler extends Handler {
	final GdCTDActivity activity;

	GdCTDActivityHandler(GdCTDActivity activity) {
		this.activity = activity;
	}

	/**
	 * 消息处理函数
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.progressDialog.dismiss();
			// isUpdating is cleared here just as the cancel listener does, before the activity
			// finishes.
			activity.isUpdating = false;
			BaseResponse baseResponse = (BaseResponse) msg.obj;
			Toast.makeText(activity.context, "正电话会议创建成功，请留意稍后电话!发送", Toast.LENGTH_LONG)
					.show();
			activity.finish();
		} else if (msg.what == 2) {
			ContactsInformation contactsInfo = new ContactsInformation();
			// A blank ContactsInformation is added and the adapter is set on the list again, so
			// the list shows one more entry.
			activity.contacts.add(contactsInfo);
			activity.adapter.setContacts(activity.contacts);
			activity.adapter.notifyDataSetChanged();
			int i = activity.adapter.getCount();
			activity.listView.setAdapter(activity.adapter);
		}
	}
}
