/*
 * Phone variant of the Zhejiang send-notice screen that keeps the parent's behaviour but installs
 * its own handler, listeners, upload callbacks and permission runnable through initHelpers.
 */
package cn.teltaren.xxt.msgnotify.ui;

/**
 * 发通知(浙江老师手机版)：同浙江版，用本版自己的一套监听和回调
 */
public class TeacherCreateMsgNotifyActivityZJM extends TeacherCreateMsgNotifyActivityZJ {

	@Override
	void initHelpers() {
		messageHandler = new ZjmMessageHandler(this);
		// The photo source listener is the Zhejiang class; all other helpers are Zjm ones.
		photoSourceListener = new ZjPhotoSourceClickListener(this);
		initHelpers(new ZjmNameChoiceClickListener(this), new ZjmImagePickerItemClickListener(this),
				new ZjmVoiceRecordTouchListener(this), new ZjmImageUploadCallback(this), new ZjmAudioUploadCallback(this),
				new ZjmPermissionRequestRunnable(this));
	}
}
