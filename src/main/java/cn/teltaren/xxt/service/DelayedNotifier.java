/*
 * Runnable that, when run, passes the message batch it was built with to the service's
 * showNotification.
 */
package cn.teltaren.xxt.service;

import java.util.ArrayList;

import cn.teltaren.xxt.bean.ChatMessage;

/**
 * 开了震动时延后提示新消息：到时用第一批消息发通知
 */
class DelayedNotifier implements Runnable {
	final LoadDataService service;
	final ArrayList<ChatMessage> messages;

	DelayedNotifier(LoadDataService service, ArrayList<ChatMessage> messages) {
		this.service = service;
		this.messages = messages;
	}

	@Override
	public void run() {
		service.showNotification(messages);
	}
}
