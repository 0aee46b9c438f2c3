/*
 * Started service that downloads a package from a URL on its own thread for each request and shows
 * progress in a notification. When the download finishes it opens the package installer on the
 * saved file. On any failure it cancels the notification, posts a toast to the main thread and
 * runs FileDeleteTask on the same worker thread. Each request gets a fresh ApkDownloadState with
 * its own notification id, so several downloads can run side by side without sharing progress.
 */
package cn.teltaren.xxt.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.teltaren.xxt.util.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包：extras downloadUrl、apkName。下载进度显示在通知栏，下载完成后打开安装界面，
 * 失败时提示并删除没下完的文件
 */
public class APKDownloadService extends Service {

	private static final String CHANNEL_ID = "apk_download";

	private NotificationManager notificationManager;
	private Handler mainHandler;
	/**
	 * Incremented only in onStartCommand, which runs on the main thread, so ids are distinct and
	 * start at 1.
	 */
	private int nextId = 1;

	/**
	 * 一个下载任务的状态
	 */
	static class ApkDownloadState {
		String url;
		String name;
		File downloadFile;
		int notifyId;
		/**
		 * The last percent shown in the notification; the 5% step in download compares against it.
		 */
		int progress;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Toasts have to run on the main looper, while download runs on a worker thread.
		mainHandler = new Handler(Looper.getMainLooper());
		// Android O and later need a channel before any notification can be posted to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A request without a URL is dropped, and START_NOT_STICKY keeps the system from
		// redelivering it.
		if (intent == null || TextUtils.isEmpty(intent.getStringExtra("downloadUrl"))) {
			return START_NOT_STICKY;
		}
		final ApkDownloadState state = new ApkDownloadState();
		state.url = intent.getStringExtra("downloadUrl");
		state.name = fileName(intent.getStringExtra("apkName"), state.url);
		// getExternalFilesDir can return null when external storage is unavailable, so the
		// internal files dir is the fallback.
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(getFilesDir(), "download");
		}
		dir.mkdirs();
		// A request with the same name overwrites the earlier file.
		state.downloadFile = new File(dir, state.name);
		state.notifyId = nextId++;
		new Thread() {
			@Override
			public void run() {
				download(state);
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * apkName 没有时用地址最后一段，不是 .apk 结尾时补上
	 */
	private static String fileName(String apkName, String url) {
		String name = apkName;
		if (TextUtils.isEmpty(name)) {
			// Example: with no apkName and a URL ending in /files/app-v2, the name becomes app-v2,
			// then app-v2.apk.
			name = Uri.parse(url).getLastPathSegment();
		}
		if (TextUtils.isEmpty(name)) {
			name = "download";
		}
		// Slashes are replaced so the name cannot reach into a subfolder of the download dir.
		name = name.replace('/', '_');
		// The check ignores case, so App.APK is kept as it is.
		if (!name.toLowerCase().endsWith(".apk")) {
			name = name + ".apk";
		}
		return name;
	}

	private void download(ApkDownloadState state) {
		notifyProgress(state, "正在下载", 0);
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(state.url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 goes to the failure path, with the status in the message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length; progress then stays at 0% until the
			// download ends.
			long total = conn.getContentLength();
			long done = 0;
			in = conn.getInputStream();
			out = new FileOutputStream(state.downloadFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					// Example: 1,048,576 of 4,194,304 bytes gives 25; if 20 was shown last, the
					// notification moves to 25.
					int progress = (int) (done * 100 / total);
					// 进度每变化 5% 更新一次通知
					if (progress - state.progress >= 5) {
						notifyProgress(state, "正在下载", progress);
					}
				}
			}
			// The stream is closed and nulled before install so the file is complete and finally
			// does not close it twice.
			out.close();
			out = null;
			// The ongoing notification is removed on success without ever showing 100%.
			notificationManager.cancel(state.notifyId);
			install(state.downloadFile);
		} catch (Exception e) {
			e.printStackTrace();
			notificationManager.cancel(state.notifyId);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(APKDownloadService.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			});
			// The task runs synchronously on this worker thread, after the toast is queued.
			new FileDeleteTask(state).run();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void notifyProgress(ApkDownloadState state, String text, int progress) {
		// Storing the shown value here is what the 5% step in download compares against.
		state.progress = progress;
		// The channel constructor exists only from O; older versions use the deprecated one.
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(state.name)
				.setContentText(text + " " + progress + "%")
				.setProgress(100, progress, false)
				.setOngoing(true);
		notificationManager.notify(state.notifyId, builder.build());
	}

	/**
	 * 打开安装界面，安装包经 FileProvider 交给它
	 */
	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file goes through the app's FileProvider helper as a URI, with a read grant so the
		// installer can open it.
		intent.setDataAndType(FileProvider.getUriForFile(this, file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}
}
