package cn.thinkjoy.im.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 即时消息 SDK 的替身：在后台线程运行交给它的任务。
 */
public class IMThreadManager {
	private static IMThreadManager instance;
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "IMThreadManager");
			t.setDaemon(true);
			return t;
		}
	});

	public static synchronized IMThreadManager getInstance() {
		if (instance == null) {
			instance = new IMThreadManager();
		}
		return instance;
	}

	public void start(Runnable task) {
		executor.execute(task);
	}
}
