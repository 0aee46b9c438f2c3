/*
 * Completion callback for VoiceRecorderCompat playback: calls stopAnimation if a listener is set,
 * clears the playing name, then stops and releases the finished player.
 */
package cn.teltaren.xxt.utils.audio;

import android.media.MediaPlayer;

class CompatPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoiceRecorderCompat recorder;

	CompatPlaybackCompletionListener(final VoiceRecorderCompat recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (recorder.listener != null) {
			recorder.listener.stopAnimation();
		}
		recorder.currentPlayingName = null;
		player.stop();
		player.release();
	}
}
