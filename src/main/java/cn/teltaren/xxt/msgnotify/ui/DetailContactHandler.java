package cn.teltaren.xxt.msgnotify.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.bean.NotifyPersonBean;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * The two buttons of an unconfirmed person's row (NotifyPersonAdapter): what 1 opens a chat with
 * the person, what 2 the dialer with the person's number. obj is the NotifyPersonBean.
 */
class DetailContactHandler extends Handler {

	final TeacherMsgNotifyDetailActivity activity;

	DetailContactHandler(TeacherMsgNotifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		NotifyPersonBean person = (NotifyPersonBean) msg.obj;
		if (person == null) {
			return;
		}
		if (msg.what == 1) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("personContacts", activity.toContactsInfo(person));
			ActivityLauncher.startActivity(activity, ActivityNames.chatActivity, bundle);
		} else if (msg.what == 2) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + person.getPhone()));
			activity.startActivity(intent);
		}
	}
}
