/*
 * Completes a voice download started by AudioClickListener: on success it plays the saved file
 * through the listener's adapter and views, and on error it shows a short toast.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.widget.Toast;

import cn.teltaren.xxt.g.download.FileDownloader;

import java.io.File;

/**
 * 获取音频文件的下载回调
 */
class AudioDownloadCallback implements FileDownloader.DownloadCallback {

	final AudioClickListener listener;
	final String type;
	final String fileName;

	AudioDownloadCallback(AudioClickListener listener, String type,
			String fileName) {
		this.listener = listener;
		this.type = type;
		this.fileName = fileName;
	}

	@Override
	public void onSuccess(File file) {
		// Plays by the file name computed before the download, not by the returned File.
		listener.adapter.playAudio(listener.textView, listener.bean,
				listener.imageView, type, fileName);
	}

	@Override
	public void onError(Throwable arg0) {
		Toast.makeText(listener.adapter.context, "语音下载失败",
				Toast.LENGTH_SHORT).show();
	}
}
