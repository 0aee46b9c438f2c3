/*
 * Handles a tap on a voice-message icon: it derives a local file path for the Audio item and plays
 * it through the adapter when that file exists. Otherwise it downloads the clip from its URL to
 * that path, and AudioDownloadListener starts playback once the download finishes.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.g.download.FileDownloader;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;

class AudioClickListener implements View.OnClickListener {

	final AudioAdapter adapter;
	final Audio audio;

	AudioClickListener(AudioAdapter adapter, Audio audio) {
		this.adapter = adapter;
		this.audio = audio;
	}

	@Override
	public void onClick(View view) {
		ImageView imageView = (ImageView) view;
		String uri = audio.getFilePath();
		String url = audio.getUrl();
		if (uri == null && url == null) {
			return;
		}
		String fileName;
		if (uri == null) {
			fileName = url.substring(url.lastIndexOf("/") + 1);
			uri = StorageUtil.getAudioDir(adapter.context) + File.separator + fileName;
		}else{
			fileName = uri.substring(uri.lastIndexOf("/") + 1);
		}
		File file = new File(uri);
		if (file.exists()) {
			adapter.togglePlayback(imageView, adapter.playingAnimation , fileName);
		} else {
			FileDownloader.downloadAsync(url, uri, new AudioDownloadListener(this, imageView));
		}
	}
	


}
