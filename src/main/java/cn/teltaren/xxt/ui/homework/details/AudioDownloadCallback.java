/*
 * Plays a voice clip once its download finishes, or shows a short toast if the download fails;
 * AudioPlayListener creates one of these for each clip that is not yet on disk.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.widget.ImageView;
import android.widget.Toast;

import cn.teltaren.xxt.g.download.FileDownloader;

import java.io.File;

class AudioDownloadCallback implements FileDownloader.DownloadCallback {

	final AudioPlayListener parent; 
	final ImageView imageView;
	final String fileName;
	
	AudioDownloadCallback(AudioPlayListener p,ImageView v,String f){
		parent = p;
		
		imageView = v;
		fileName = f;
	}
	
	@Override
	public void onSuccess(File file) {
		// The downloaded File argument is not used: playback goes by the bare file name, just as
		// AudioPlayListener does for a clip that is already stored.
		parent.activity.playAudio(imageView, parent.activity.voiceAnimation,
				fileName);

		
	}

	@Override
	public void onError(Throwable e) {
		Toast.makeText(parent.activity.getApplicationContext(), "语音下载失败", Toast.LENGTH_SHORT)
				.show();
	}

}
