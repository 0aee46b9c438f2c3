/*
 * Opens the chat screen for a contact tapped in a ContactsInformationAdapter row, passing the
 * contact as the "personContacts" extra. When the contact's id equals the current role's user id,
 * a long toast is shown instead, so a user cannot open a chat with their own entry.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/***
 * 用户信息点击事件
 */
class ContactProfileClickListener implements OnClickListener {
	final ContactsInformationAdapter adapter;

	ContactProfileClickListener(ContactsInformationAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ContactsInformation c = (ContactsInformation) v.getTag();
		
		// 判断是否是给自己发消息
		if (c.getId() == BaseApplication.getCurrentRole().getUserId()) {
			Toast.makeText(adapter.context, "不能给自己发消息", Toast.LENGTH_LONG).show();
		} else {
			Bundle contacts = new Bundle();
			contacts.putSerializable("personContacts", c);
			ActivityLauncher.startActivity((Activity) adapter.context,
					ActivityNames.chatActivity, contacts);
		}
	}
}
