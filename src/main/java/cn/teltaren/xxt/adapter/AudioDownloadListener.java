/*
 * Download callback for AudioClickListener: on success it takes the file name after the last slash
 * of the saved file's path and toggles playback on the tapped icon through the parent's adapter;
 * on failure it shows a toast.
 */
package cn.teltaren.xxt.adapter;

import android.widget.ImageView;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.g.download.FileDownloader;

import java.io.File;

class AudioDownloadListener implements FileDownloader.DownloadCallback {

	final AudioClickListener parentListener;
	final ImageView imageView;

	AudioDownloadListener(AudioClickListener parentListener, ImageView imageView) {
		this.parentListener = parentListener;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess(File result) {
		String fileName = result.getAbsolutePath();
		fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
		parentListener.adapter.togglePlayback(imageView, parentListener.adapter.playingAnimation, fileName);
	}

	@Override
	public void onError(Throwable t) {
		ToastUtil.showToast(parentListener.adapter.context, "语音下载失败");
	}

}
