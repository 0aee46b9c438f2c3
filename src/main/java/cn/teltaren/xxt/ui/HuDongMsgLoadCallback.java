/*
 * Background task that rebuilds the activity's message items and then asks the UI handler to
 * redraw the list.
 */
package cn.teltaren.xxt.ui;

import com.task.NotifyTask;

/**
 * 后台读取本地消息，生成互动首页的消息条目，完成后通知界面刷新列表
 */
class HuDongMsgLoadCallback extends NotifyTask {
	final HuDongMsgActivity activity;

	HuDongMsgLoadCallback(HuDongMsgActivity activity, String name) {
		super(name);
		this.activity = activity;
	}

	@Override
	public void execute(Object data) {
		try {
			activity.refreshMsgList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when `refreshMsgList` throws, so the list is still redrawn with whatever items
		// exist.
		activity.uiHandler.sendEmptyMessage(2);
	}
}
