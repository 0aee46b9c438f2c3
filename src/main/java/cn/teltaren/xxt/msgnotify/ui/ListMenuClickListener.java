package cn.teltaren.xxt.msgnotify.ui;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * The "+" menu: item 0 (发送通知) opens the compose screen, item 1 (待发通知) the list of notices
 * waiting to be sent. Each item carries its index as its tag.
 */
class ListMenuClickListener implements View.OnClickListener {

	final TeacherMsgNotifyListActivity activity;

	ListMenuClickListener(TeacherMsgNotifyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		if (Integer.valueOf(0).equals(v.getTag())) {
			ActivityLauncher.startActivityForResult(activity, ActivityNames.teacherCreateMsgNotifyActivity,
					TeacherMsgNotifyListActivity.PEN_TYPE_TWO);
		} else {
			activity.startActivityForResult(new Intent(activity, WaitToSendMsgNotifyListActivity.class), 1);
		}
	}
}
