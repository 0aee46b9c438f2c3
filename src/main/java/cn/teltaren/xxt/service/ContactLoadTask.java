/*
 * Runnable that, when run, asks the given MsgService to request the contact list.
 */
package cn.teltaren.xxt.service;

/**
 * 获取通讯录任务
 */
class ContactLoadTask implements Runnable {
	
	final MsgService service;

	ContactLoadTask(MsgService service){ this.service = service; }

	@Override
	public void run() {
		service.requestContactList();
	}

}
