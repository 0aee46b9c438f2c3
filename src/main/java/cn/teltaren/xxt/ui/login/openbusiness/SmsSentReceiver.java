/*
 * Handles a broadcast with a result code for OpenBusinessGetSmsModelActivity. It always closes the
 * progress dialog, and only a result code other than RESULT_OK logs and shows the failed-send
 * message.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.util.UIUtil;

class SmsSentReceiver extends BroadcastReceiver {
	final OpenBusinessGetSmsModelActivity hostActivity;

	SmsSentReceiver(OpenBusinessGetSmsModelActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DialogUtil.closeProgressDialog();
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			// Success shows no message; closing the dialog is the only feedback.
			break;
		default:
			LogUtil.showLog("sendOrdinarySMS", "短信发送失败");
			UIUtil.showToast(hostActivity, "短信发送失败");
			break;
		}
	}
}
