/*
 * Dispatches the upload-flow messages of the ZJM screen: 1 runs uploadNext, 2 toasts the String in
 * obj, and 3 shows a progress dialog using that String as its text.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;

class ZjmMessageHandler extends Handler {
	final TeacherCreateMsgNotifyActivityZJM activity;
	ZjmMessageHandler(TeacherCreateMsgNotifyActivityZJM ac){
		this.activity = ac;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.uploadNext();
			break;
		case 2:
			ToastUtil.showToast(activity.context, (String) msg.obj);
			break;
		case 3:
			DialogUtil.showProgressDialog(activity.context, (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
