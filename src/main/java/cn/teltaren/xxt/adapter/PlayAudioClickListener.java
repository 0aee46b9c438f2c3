/*
 * Plays a voice clip when its icon is clicked, by handing the file name and the adapter's shared
 * animation to togglePlay. An empty path does nothing.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.teltaren.ssp.util.StringUtil;

class PlayAudioClickListener implements View.OnClickListener {
	PlayAudioClickListener(DynamicVoiceAdapter dynamicVoiceAdapter, String s) {
		adapter = dynamicVoiceAdapter;
		path = s;
	}

	public void onClick(View view) {
		ImageView imageView;
		String filename;
		imageView = (ImageView) view;
		if (!StringUtil.isEmpty(path)) {
			// Keeps the part after the last slash, e.g. "/x/y/voice.amr" gives "voice.amr"; a path
			// with no slash is kept whole because lastIndexOf returns -1.
			filename = path.substring(path.lastIndexOf("/") + 1);
			adapter.togglePlay(imageView, adapter.playingAnimation, filename);
		}

	}

	final DynamicVoiceAdapter adapter;
	final String path;
}
