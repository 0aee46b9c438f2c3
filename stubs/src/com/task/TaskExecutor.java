package com.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务运行器的替身：按提交的先后在一条后台线程上逐个运行 NotifyTask。
 */
public class TaskExecutor {
	private static TaskExecutor instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "TaskExecutor");
			t.setDaemon(true);
			return t;
		}
	});

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(NotifyTask task) {
		executor.execute(task);
	}

	public void submit(NotifyTask task) {
		executor.execute(task);
	}
}
