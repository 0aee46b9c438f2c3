/*
 * Dispatches UI messages for the message-home activity on the thread that created it; `what`
 * values other than 1, 2 and 5 are ignored.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.api.semester.InteractApi;

/**
 * 互动首页的界面消息：1 取扩展活动(10075)显示顶部公告，2 刷新消息列表，5 定时轮询时重新读取消息
 */
class HuDongMsgUiHandler extends Handler {
	final HuDongMsgActivity activity;

	HuDongMsgUiHandler(HuDongMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			// The activity is passed both as the context and as the result callback.
			InteractApi.getInstance().loadStatistics(activity, activity);
		} else if (msg.what == 2) {
			activity.refreshDelayed();
		} else if (msg.what == 5) {
			activity.queryHuDongMsg();
		}
	}
}
