/*
 * Each time the timer fires, sends empty message 5 to the activity's uiHandler, moving the work
 * off the timer thread.
 */
package cn.teltaren.xxt.ui;

import java.util.TimerTask;

/**
 * 定时向界面发送刷新消息
 */
class MessageRefreshTask extends TimerTask {
    final HuDongMsgActivity activity;

    MessageRefreshTask(HuDongMsgActivity activityRef) {
        this.activity = activityRef;
    }

	@Override
	public void run() {
		activity.uiHandler.sendEmptyMessage(5);

	}

}
