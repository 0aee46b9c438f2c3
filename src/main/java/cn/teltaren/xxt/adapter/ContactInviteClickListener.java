/*
 * Handles a tap on a contact row's invite text. For three of the package names it posts a message
 * with what=3 and the tagged contact to the adapter's handler. For any other package the tap does
 * nothing.
 */
package cn.teltaren.xxt.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import cn.teltaren.xxt.bean.ContactsInformation;

class ContactInviteClickListener implements OnClickListener {
	final ContactsAdapter2 adapter;

	ContactInviteClickListener(ContactsAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		ContactsInformation info = (ContactsInformation) v.getTag();
		Message msg = new Message();
		
		// 邀请
		if (this.adapter.appPackage.equals("com.kuaike.app") || this.adapter.appPackage.equals("cn.qtong.xxt.shandong") || this.adapter.appPackage.equals("cn.teltaren.xxt.hebei")) {

				msg.what = 3;
				msg.obj = info;
				this.adapter.handler.sendMessage(msg);

		} 
	}
}
