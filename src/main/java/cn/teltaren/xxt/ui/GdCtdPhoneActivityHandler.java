/*
 * On what 1, clears the isCalling flag and closes the phone activity; other messages get only the
 * base handling.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.bean.BaseResponse;

class GdCtdPhoneActivityHandler extends Handler {
	final GdCtdPhoneActivity activity;

	GdCtdPhoneActivityHandler(GdCtdPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * 消息处理函数
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.isCalling = false;
			BaseResponse baseResponse = (BaseResponse) msg.obj;
			activity.finish();
		}
	}
}
