/*
 * Routes a tap on a message-home item to a screen chosen by the item's "type" string. Most
 * branches first mark the matching messages read in `MessageDao` and then broadcast a
 * database-change action so unread counts are recomputed.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.ui.fragment.PublicAccountListFragment;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.UIUtil;

/**
 * 互动首页消息条目的点击：按条目的 type 打开作业、聊天、短信/老师说、公众号等界面
 */
class HuDongMsgMenuClickListener implements AdapterView.OnItemClickListener {
	final HuDongMsgActivity activity;

	HuDongMsgMenuClickListener(HuDongMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter items are string maps; the "type" value selects the branch, and a type with no
		// branch does nothing.
		Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
		String type = item.get("type");
		Intent intent;
		if ("2".equals(type)) {
			// 作业
			ActivityLauncher.startActivityByAction(activity, ActivityNames.homeworkListActivity);
		} else if ("9".equals(type)) {
			// 聊天
			intent = new Intent(activity.getApplicationContext(), GroupAndOneListActivity.class);
			activity.startActivity(intent);
		} else if ("5".equals(type)) {
			// 老师看短信记录，家长看老师说
			if (activity.role.getUserType() == 1) {
				try {
					MessageDao.getInstance().markTypeRead(4);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Broadcast even if marking as read threw, so listeners always recount.
				notifyDbChange();
				intent = new Intent(activity.getApplicationContext(), ShowMsgAndSmsActivity.class);
				activity.startActivity(intent);
			} else {
				intent = new Intent(activity.getApplicationContext(), GroupAndOneListActivity.class);
				intent.putExtra("sendType", "4");
				activity.startActivity(intent);
			}
		} else if ("6".equals(type)) {
			// 公众号
			try {
				MessageDao.getInstance().markTypeRead(6);
				// If the DAO throws, the activity keeps its previous `chatMessages`, and that
				// older list is what gets published below.
				activity.chatMessages = MessageDao.getInstance().listChatMessagesBySendType(6);
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyDbChange();
			// The list is passed to the next screen through a global field, not through the
			// intent.
			AppGlobals.chatMessages = activity.chatMessages;
			activity.launchIntent = new Intent(activity.activityContext, PublicAccountListFragment.class);
			activity.startActivity(activity.launchIntent);
		} else if ("7".equals(type)) {
			// 校园公告
			try {
				MessageDao.getInstance().markSendType11Read();
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyDbChange();
			ActivityLauncher.startActivityByAction(activity, ActivityNames.studyActivity);
		} else if ("10".equals(type)) {
			// 新闻
			try {
				MessageDao.getInstance().markSendType12Read();
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyDbChange();
			ActivityLauncher.startActivityByAction(activity, ActivityNames.xiaoYuanNewsActivity);
		} else if ("11".equals(type)) {
			// 考勤
			try {
				MessageDao.getInstance().markSendType13Read();
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyDbChange();
			// Teachers (user type 1) see the class attendance screen; any other role sees the
			// parent attendance detail.
			if (activity.role.getUserType() == 1) {
				ActivityLauncher.startActivityByAction(activity, ActivityNames.teacherAttendanceActivity);
			} else {
				ActivityLauncher.startActivityByAction(activity, ActivityNames.parentAttendanceDetailActivity);
			}
		}
	}

	/** 已读状态变了，让各处重新统计未读 */
	private void notifyDbChange() {
		Intent intent = new Intent(ActionConstants.msgDbChangeAction);
		UIUtil.getBroadcastManager(activity.getApplicationContext()).sendBroadcast(intent);
	}
}
