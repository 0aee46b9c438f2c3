/*
 * On the thread it is posted to, hands a GroupMessageSaveTask's arg1, arg2 and message list to the
 * task's listener, together with a result code.
 */
package cn.teltaren.xxt.db;

class GroupMessageSaveCallbackRunnable implements Runnable {
	GroupMessageSaveCallbackRunnable(GroupMessageSaveTask task, int resultCode) {
		this.task = task;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
			task.callback.onMessagesReceived(task.arg1,task.arg2,
					task.messages, resultCode);
	}

	final GroupMessageSaveTask task;
	final int resultCode;

}
