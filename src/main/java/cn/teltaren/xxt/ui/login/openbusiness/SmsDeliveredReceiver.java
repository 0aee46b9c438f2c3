/*
 * Reports SMS delivery for OpenBusinessGetSmsModelActivity. Any broadcast this receiver gets is
 * logged and shown as a toast saying the recipient received the message, without checking the
 * intent or a result code.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.util.UIUtil;

class SmsDeliveredReceiver extends BroadcastReceiver {
	final OpenBusinessGetSmsModelActivity hostActivity;

	SmsDeliveredReceiver(OpenBusinessGetSmsModelActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.showLog("sendOrdinarySMS", "收信人已经成功接收");
		UIUtil.showToast(hostActivity, "收信人已经成功接收");
	}
}
