/*
 * Downloads one URL in two steps that must run in order. getDownloaderInfo sets fileSize and
 * complete from the SqliteDao record and the file on disk, or from a fresh HTTP request, and
 * download then fetches from byte complete onward. The downloading flag is volatile because pause
 * and onFinished clear it while the download loop may be running on another thread. Progress is
 * written back to SqliteDao by onFinished or by SqliteDao.save.
 */
package cn.teltaren.xxt.downloader;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个文件的下载：按地址下载到 savePath，文件已有一部分且有下载记录时续传。
 * 每写入一段向 handler 发 what 1(obj 地址，arg1 本段字节数)，出错发 what 2(arg1 为 -1)
 */
public class DownloadTask {

	private Context context;
	private String url;
	private String savePath;
	/** 下载结果回传给页面的状态值 */
	private int callback;
	private Handler handler;
	/**
	 * Set true only in the constructor; once false, the read loop in download stops and nothing in
	 * this class sets it true again.
	 */
	private volatile boolean downloading;
	/**
	 * Holds -1 when the size could not be learned; download refuses to run while this is 0 or
	 * less.
	 */
	private int fileSize;
	/**
	 * Bytes already on disk, which is also the offset where writing resumes.
	 */
	private int complete;

	public DownloadTask(Context context, String url, String savePath, int callback, Handler handler) {
		// Keeps the application context, so the task holds no reference to an Activity.
		this.context = context.getApplicationContext();
		this.url = url;
		this.savePath = savePath;
		this.callback = callback;
		this.handler = handler;
		this.downloading = true;
	}

	/**
	 * 取文件总大小和已下载大小(要联网，在工作线程里调用)
	 */
	public DownloaderInfo getDownloaderInfo() {
		File file = new File(savePath);
		FileState state = SqliteDao.getInstance(context).getState(url);
		// Resumes only when a record with a positive size exists and the file is no longer than
		// that size. For example, a record of 1000 with a 400-byte file gives complete 400, while
		// a 1200-byte or missing file restarts from 0.
		if (state != null && state.getFileSize() > 0 && file.exists() && file.length() <= state.getFileSize()) {
			fileSize = state.getFileSize();
			// complete and fileSize are ints, so sizes are held within int range.
			complete = (int) file.length();
		} else {
			complete = 0;
			// Stays -1 if the request throws or the reply is not 200, and download then reports an
			// error.
			fileSize = -1;
			HttpURLConnection conn = null;
			try {
				conn = open();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// getContentLength returns -1 when the server sends no Content-Length, which
					// also stops download from running.
					fileSize = conn.getContentLength();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return new DownloaderInfo(fileSize, complete, url);
	}

	public void download() {
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			// An unknown size goes to the catch below, so the caller gets a what 2 message instead
			// of an exception.
			if (fileSize <= 0) {
				throw new Exception("file size unknown: " + url);
			}
			// If the file is already complete, this returns without sending any handler message.
			if (complete >= fileSize) {
				return;
			}
			conn = open();
			// Requests the bytes from complete to the end; for example, complete 400 sends
			// bytes=400-.
			conn.setRequestProperty("Range", "bytes=" + complete + "-");
			int code = conn.getResponseCode();
			// 206 means the range was honoured, while 200 means the whole body is coming, which
			// the skip below handles.
			if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code);
			}
			in = conn.getInputStream();
			if (code == HttpURLConnection.HTTP_OK) {
				// 服务器不支持续传，跳过已有的部分
				long skip = complete;
				// skip may return fewer bytes than asked, so it loops; a return of 0 or less is
				// treated as a cut-off stream.
				while (skip > 0) {
					long n = in.skip(skip);
					if (n <= 0) {
						throw new Exception("stream ended");
					}
					skip -= n;
				}
			}
			File file = new File(savePath);
			// Creates any missing folders first, since RandomAccessFile fails when the parent
			// directory does not exist.
			file.getParentFile().mkdirs();
			// Mode rwd writes each chunk's content to storage synchronously, so the bytes counted
			// in complete are on disk.
			raf = new RandomAccessFile(file, "rwd");
			// Seeks to complete so new bytes follow the existing part; a fresh file is filled from
			// 0.
			raf.seek(complete);
			byte[] buffer = new byte[8192];
			int len;
			// downloading is checked before each read, so a pause stops the loop once the chunk in
			// progress is written.
			while (downloading && (len = in.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				complete += len;
				// Each chunk sends what 1 with its length in arg1; for example, chunks of 8192,
				// 8192 and 1000 bytes send three messages that sum to 17384.
				handler.obtainMessage(1, len, 0, url).sendToTarget();
			}
			// A stream that ends early while the task is not paused is an error; a pause leaves
			// complete short without any error.
			if (downloading && complete < fileSize) {
				throw new Exception("stream ended");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clears downloading, so isRunning reports false after any failure.
			downloading = false;
			handler.obtainMessage(2, -1, 0, url).sendToTarget();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Disconnects only after the streams are closed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private HttpURLConnection open() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 15 s to connect and 30 s between reads; a timeout throws and is handled by the
		// caller's catch.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public boolean isRunning() {
		// Reads the same flag as isDownloading, so the two always agree.
		return downloading;
	}

	public void pause() {
		downloading = false;
	}

	/**
	 * 下载结束(完成或出错)：停止并记下进度
	 */
	public void onFinished(String url) {
		downloading = false;
		// Saves state 0 with the current complete and fileSize, keyed by the url argument rather
		// than the task's own url field, so a later getDownloaderInfo can resume from complete.
		SqliteDao.getInstance(context).updateState(new FileState(savePath, url, 0, complete, fileSize));
	}

	public int getCallback() {
		return callback;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}

	public int getComplete() {
		return complete;
	}

	public int getFileSize() {
		return fileSize;
	}
}
