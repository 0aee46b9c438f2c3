/*
 * MediaPlayer completion listener that rewinds the finished player to its start so it can play
 * again from zero.
 */
package cn.teltaren.xxt.ui.zxing;

import android.media.MediaPlayer;

class PlaybackRewindListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;

	PlaybackRewindListener(CaptureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}

}
