/*
 * Handles a tap on a voice message by finding its audio file name and asking the adapter to play
 * it, downloading the file first when it is not yet in the audio directory; AudioDownloadCallback
 * reads this listener's fields.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.g.download.FileDownloader;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;

/**
 * 语音点击事件监听
 */
class AudioClickListener implements View.OnClickListener {

	final SendGroupsMsgBean bean;
	final TextView textView;
	final String type;
	final ImageView imageView;
	final ChatMessageAdapter adapter;
	final Audio audio;

	AudioClickListener(ChatMessageAdapter adapter, Audio audio,
			String type, TextView textView, SendGroupsMsgBean bean,ImageView imageView) {
		this.adapter = adapter;
		this.audio = audio;
		this.type = type;
		this.textView = textView;
		this.bean = bean;
		this.imageView = imageView;
	}
	
	@Override
	public void onClick(View v) {
		String filePath = audio.getFilePath();
		// Type "0" with a non-empty stored path plays straight from the name after the last slash,
		// e.g. "x/y/v.amr" gives "v.amr"; with no slash, lastIndexOf gives -1 and the whole path
		// is used.
		if("0".equals(type)&&!StringUtil.isEmpty(filePath)){
			String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
			adapter.playAudio(textView,bean,imageView,type,fileName);
		}else{
			// 播放路径
			String url = audio.getUrl();
			String fileName = url.substring(url.lastIndexOf("/")+1);
			String path = StorageUtil.getAudioDir(adapter.context) + File.separator+ fileName;
			// A missing file is fetched asynchronously and played from the callback; an existing
			// one plays at once.
			if (!(new File(path)).exists()) {
				FileDownloader.downloadAsync(url, path,
						new AudioDownloadCallback(this, type, fileName));
			} else {
				adapter.playAudio(textView,bean,imageView,type,fileName);
			}
		}
	}
}
