package cn.teltaren.xxt.service;

/**
 * 获取通讯录任务
 */
class ContactLoadTask implements Runnable {
	
	final LoadContactService service;

	ContactLoadTask(LoadContactService service){ this.service = service; }

	@Override
	public void run() {
		// Loads contacts on whichever thread runs this task.
		service.loadContacts();
	}

}
