package cn.teltaren.xxt.msgnotify.ui;

import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.NotifyHuiFuBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * A tap on a reply row opens the replier's contact details, as the full reply list does. The row's
 * tag is its index in replies.
 */
class ReplyContactClickListener implements View.OnClickListener {

	final TeacherMsgNotifyDetailActivity activity;

	ReplyContactClickListener(TeacherMsgNotifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NotifyHuiFuBean reply = activity.replies.get((Integer) v.getTag());
		ContactsInformation contact = null;
		try {
			contact = ContactsDao.getInstance(activity).getContactById(reply.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (contact == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("userdetais", contact);
		bundle.putInt("index", 1);
		bundle.putString("type", "2");
		ActivityLauncher.startActivity(activity, ActivityNames.contactsDetailsActivity, bundle);
	}
}
