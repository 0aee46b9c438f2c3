/*
 * Handles a tap on a clip's play button. It plays the stored copy when the file exists in the
 * audio directory; otherwise it downloads the clip to that path and lets AudioDownloadCallback
 * start playback afterwards.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.view.View;
import android.widget.ImageView;

import cn.teltaren.xxt.g.download.FileDownloader;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;

class AudioPlayListener implements View.OnClickListener {

	final HomeworkDetailActivity activity;
	final String url;
	
	AudioPlayListener(HomeworkDetailActivity act,String u){
		activity = act;
		url = u;
	}
	
	@Override
	public void onClick(View v) {
		ImageView imageView = (ImageView) v;
		/* 点击录音片段的播放按钮，播放录音 */
		if (url != null) {
			// The name is the text after the last slash, so "x/y/a.amr" gives "a.amr"; a URL with
			// no slash gives -1 + 1 = 0 and keeps the whole string.
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			String fileName2 = StorageUtil.getAudioDir(activity
					.getApplicationContext()) + File.separator + fileName;

			File file = new File(fileName2);
			if (file.exists()) {
				activity.playAudio(imageView, activity.voiceAnimation,
						fileName);
			} else {
				FileDownloader.downloadAsync(url, fileName2,
						new AudioDownloadCallback(this,imageView,fileName));
			}
		} 
		
	}
}
