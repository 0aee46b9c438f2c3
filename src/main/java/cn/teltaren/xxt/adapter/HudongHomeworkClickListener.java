/*
 * Opens the list screen for the clicked row's type, read from the view's tag as
 * HudongMessageAdapter sets it. code4 opens the homework list. code5 depends on the current role,
 * and code6 first updates stored messages and tells listeners before opening the school-notice
 * list. Any other tag does nothing.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.GroupAndOneListActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.TermWeekUtil;
import cn.teltaren.xxt.util.UIUtil;

/**
 * @ClassName: HudongHomeworkClickListener
 * @Description: 点击首页作业、通知、公告消息列表事件
 */
class HudongHomeworkClickListener implements View.OnClickListener {
	final HudongMessageAdapter adapter;

	HudongHomeworkClickListener(HudongMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag().toString().equals(TermWeekUtil.code4)) {
			ActivityLauncher.startActivityByAction((Activity) this.adapter.context,ActivityNames.homeworkListActivity);
		} else if (v.getTag().toString().equals(TermWeekUtil.code5)) {
			Role role = BaseApplication.getCurrentRole();
			// Only a role whose user type is 1 gets the teacher notice list; a missing role or any
			// other type goes to GroupAndOneListActivity.
			if((role != null) && (role.getUserType() == 1)){
				ActivityLauncher.startActivityByAction((Activity) this.adapter.context,ActivityNames.teacherMsgNotifyListActivity);
			}else{
				Intent intent = new Intent();
				// GroupAndOneListActivity reads this extra as a string, not an int.
				intent.putExtra("sendType", "4");
				intent.setClass(this.adapter.context, GroupAndOneListActivity.class);
				this.adapter.context.startActivity(intent);
			}
		} else if (v.getTag().toString().equals(TermWeekUtil.code6)) {
			try {
				// Marks the send-type-11 messages as read, then broadcasts msgDbChangeAction so
				// receivers can reload. If any step throws, the stack trace is printed and the
				// screen is not opened.
				MessageDao.getInstance().markSendType11Read();
				Intent intent = new Intent();
				intent.setAction(ActionConstants.msgDbChangeAction);
				UIUtil.getBroadcastManager(this.adapter.context.getApplicationContext()).sendBroadcast(intent);
				ActivityLauncher.startActivityByAction((Activity) this.adapter.context, ActivityNames.schoolNoticeListActivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
