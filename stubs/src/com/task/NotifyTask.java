package com.task;

/**
 * 后台任务运行器的替身：一个交给 TaskExecutor 在后台线程运行的任务。
 * 子类覆写 execute，参数是 setData 或 setMsgId 给的数据。
 * 结果由任务自己经 Handler 交回主线程。
 */
public abstract class NotifyTask implements Runnable {
	private Object data;

	public NotifyTask(String name) {
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setMsgId(String msgId) {
		this.data = msgId;
	}

	@Override
	public void run() {
		execute(data);
	}

	public abstract void execute(Object obj);
}
