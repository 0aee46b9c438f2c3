/*
 * Started service that starts, pauses or cancels file downloads keyed by URL. Tasks live in the
 * map shared with UserSession, so the task objects stay reachable through UserSession. A new
 * DownloadTask and DownloadThread are created only when no task for the URL is downloading, and
 * progress goes to DownloadProgressHandler.
 */
package cn.teltaren.xxt.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.downloader.DownloadTask;
import cn.teltaren.xxt.downloader.SqliteDao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载服务：extras downloadUrl、docName、action(0 开始，1 暂停或继续，2 取消)、fileAction(回传给页面的状态)。
 * 文件保存到存储卡的 appDownloader 目录，进度通过 EventBus 发 ToolItem(进度, 地址, fileAction)
 */
public class DownloadService extends Service {

	/** 正在下载的任务，和 UserSession 里的是同一个 */
	Map<String, DownloadTask> taskMap;
	/** 已下载大小 */
	Map<String, Integer> downloadedSizes = new HashMap<String, Integer>();
	/** 文件总大小 */
	Map<String, Integer> fileSizes = new HashMap<String, Integer>();
	/** 下载状态记录 */
	SqliteDao stateContext;
	/** 任务进度保存 */
	SqliteDao taskStore;
	/** 最近开始的任务，由 DownloadThread 执行 */
	DownloadTask downloader;
	private DownloadProgressHandler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		taskMap = UserSession.getInstance().getDownloadTasks();
		stateContext = SqliteDao.getInstance(this);
		// Both fields point at the same SqliteDao instance.
		taskStore = stateContext;
		handler = new DownloadProgressHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		String url = intent.getStringExtra("downloadUrl");
		String name = intent.getStringExtra("docName");
		int action = intent.getIntExtra("action", 0);
		int fileAction = intent.getIntExtra("fileAction", 0);
		if (TextUtils.isEmpty(url)) {
			return START_NOT_STICKY;
		}
		DownloadTask task = taskMap.get(url);
		if (action == 2) {
			// 取消：停止任务并删除记录，文件由页面删除
			if (task != null) {
				task.pause();
				// The task leaves the shared map, so a later action 0 for this URL starts a new
				// task.
				taskMap.remove(url);
			}
			downloadedSizes.remove(url);
			fileSizes.remove(url);
			stateContext.delete(url);
		} else if (action == 1 && task != null && task.isDownloading()) {
			task.pause();
			// The whole map is saved, not only this task.
			taskStore.save(taskMap);
		} else if (task == null || !task.isDownloading()) {
			File dir = new File(Environment.getExternalStorageDirectory(), "appDownloader");
			dir.mkdirs();
			String savePath = new File(dir, name).getAbsolutePath();
			// The map entry for the URL is replaced, and downloader always holds the newest task.
			downloader = new DownloadTask(this, url, savePath, fileAction, handler);
			taskMap.put(url, downloader);
			new DownloadThread(this, url, true, savePath).start();
		}
		return START_NOT_STICKY;
	}
}
